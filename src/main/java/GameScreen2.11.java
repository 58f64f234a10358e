import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 implements Drawable {
  // 共享状态
  public static byte currentSide;
  public static int[][] buffer;
  public static int count;
  public static boolean[] flags;

  // 表
  private static short[] angleTable;
  public static int[] scoreTable;
  public static int lengthOffset;
  public static int crcOffset;

  // 投影
  private static int[] projectPoint(int x, int y, int z) {
    int[] screen = new int[2];
    int[] camera = {0, -6680, 1193};
    int sinAngle = 64297;
    x -= camera[0];
    y -= camera[1] + 1128;
    z -= camera[2];
    int xx = x << 8;
    int yy = (y * sinAngle - z * 12694) >> 8;
    int zz = -(y * 12694 + z * sinAngle) >> 8;
    int screenX = (xx * 24 * 320 / yy >> 2) + 120;
    int screenY = (zz * 24 * 240 / yy >> 2) + 105;
    screen[0] = screenX;
    screen[1] = screenY;
    return screen;
  }

  private static int clamp(int a, int b) {
    int i = a;
    if (a > b) {
      i = b;
    }
    if (a < 0) {
      i = 0;
    }
    return i;
  }
  // 校验和 + 缓冲管理
  private static int crc32(byte[] data, int start, int end) {
    start = start - 4;
    end = end - start;
    int crc = -1;
    for (int i = 0; i < end; i++) {
      int b = data[i + start];
      int value = (crc ^ (byte) (b & 255)) & 255;
      for (int j = 0; j < 8; j++) {
        if ((value & 1) != 0) {
          value = (value >>> 1) ^ -306674912;
        } else {
          value >>>= 1;
        }
      }
      crc = value ^ (crc >>> 8);
    }
    return ~crc;
  }

  private static Image loadImage(int dataId, int glueId, int index) {
    Image image = null;
    ResourceLoader.runGc();
    try {
      byte[] src = ResourceLoader.getResource(glueId);
      byte[] data = ResourceLoader.getResource(dataId);
      image = decodeImage(data, src, ResourceLoader.getResource(dataId).length, index);
    } catch (Exception e) {
    }
    ResourceLoader.runGc();
    return image;
  }

  public static Image createImageFromBuffer(byte[] dst, byte[] overlay, int length, int index) {
    int offA = (overlay[4] & 255) | (((overlay[5] & 255) << 8));
    int offB = (overlay[0] & 255) | (((overlay[1] & 255) << 8));
    System.arraycopy(overlay, 8 + offA * index, dst, offB, offA);
    return Image.createImage(dst, 0, length);
  }

  public static Image loadImageFromResources(
      String resourceId1, String resourceId2, int index) {
    Image image = null;
    ResourceLoader.runGc();
    try {
      byte[] src = ResourceLoader.getResourceByName(resourceId2);
      byte[] data = ResourceLoader.getResourceByName(resourceId1);
      image = decodeImage(data, src, ResourceLoader.getResourceByName(resourceId1).length, index);
    } catch (Exception e) {
    }
    ResourceLoader.runGc();
    return image;
  }

  private static Image decodeImage(byte[] data, byte[] src, int length, int index) {
    Image image = null;
    try {
      // 拷贝替换数据后重新计算校验和
      int offDst =
          (src[0] & 255)
              | (((src[1] & 255) << 8))
              | (((src[2] & 255) << 16))
              | (((src[3] & 255) << 24));
      int lenSrc =
          (src[4] & 255)
              | (((src[5] & 255) << 8))
              | (((src[6] & 255) << 16))
              | (((src[7] & 255) << 24));
      int tmp =
          ((data[lengthOffset] & 255) << 24)
              | ((data[lengthOffset + 1] & 255) << 16)
              | ((data[lengthOffset + 2] & 255) << 8)
              | (data[lengthOffset + 3] & 255);
      System.arraycopy(src, 8 + lenSrc * index, data, offDst, lenSrc);
      int check = crc32(data, crcOffset, crcOffset + tmp);
      data[crcOffset + tmp + 0] = (byte) ((check >> 24) & 0xFF);
      data[crcOffset + tmp + 1] = (byte) ((check >> 16) & 0xFF);
      data[crcOffset + tmp + 2] = (byte) ((check >> 8) & 0xFF);
      data[crcOffset + tmp + 3] = (byte) ((check >> 0) & 0xFF);
      image = Image.createImage(data, 0, length);
    } catch (Exception e) {
    }
    return image;
  }
  // 角度插值
  private static int angleLookup(int angle1, int angle2) {
    int signBits = 0;
    if (angle1 < 0) {
      signBits = 512;
      angle1 = -angle1;
    }
    if (angle2 < 0) {
      signBits |= 256;
      angle2 = -angle2;
    }
    int result;
    if (angle1 == angle2) {
      result = angleTable[1024 + (signBits >> 7)];
    } else {
      if (angle2 < angle1) {
        signBits |= 128;
        int tmp = angle1;
        angle1 = angle2;
        angle2 = tmp;
      }
      if (angle2 == 0) {
        result = angleTable[signBits];
      } else {
        int index = angleTable[signBits + (angle1 << 7) / angle2];
        result = index;
      }
    }
    return result;
  }

  private static int interpolateSine(int angle) {
    if ((angle & 1) == 0) {
      return scoreTable[angle >> 1];
    } else {
      int base = scoreTable[(angle >> 1) & 255];
      int next = scoreTable[((angle + 1) >> 1) & 255];
      return base + (next - base) / 2;
    }
  }

  private static void initSineTable() {
    scoreTable = new int[256];
    byte[] data = ResourceLoader.getResource(65602);
    int idx = 0;
    for (int mirror = 0; mirror < 2; mirror++) {
      int delta = 2;
      int ptr = 0;
      for (int sample = 0; sample < 128; sample++) {
        int value;
        // 峰值处取固定值，之后反向读取
        if (sample == 64) {
          value = 0x10000;
          delta = -delta;
        } else {
          value = (data[ptr] & 255) | ((data[ptr + 1] & 255) << 8);
        }
        if (mirror == 1) {
          value = -value;
        }
        scoreTable[idx++] = value;
        ptr += delta;
      }
    }
    ResourceLoader.runGc();
  }

  private static void fillAngleTable(
      short[] bitTable, int center, int baseIdx, int stride) {
    int value = center;
    int ptr = 16;
    int bit = 15;
    for (int i = 0; i < 128; i++) {
      angleTable[baseIdx + i] = (short) (value & 511);
      if ((bitTable[ptr] & (1 << bit)) != 0) {
        value += stride;
      }
      bit--;
      if (bit < 0) {
        bit = 15;
        ptr++;
      }
    }
  }
  
  private static short[] readShortArray(int resId, int length) {
    InputStream is = null;
    byte[] buf = new byte[4];
    try {
      is = new ByteArrayInputStream(ResourceLoader.getResource(resId));
      short[] arr = new short[length >> 1];
      for (int i = 0; i < (length >> 1); i++) {
        readFully(is, buf, 0, 2);
        arr[i] = (short) ((buf[0] & 255) | ((buf[1] & 255) << 8));
      }
      is.close();
      return arr;
    } catch (Exception e) {
    }
    return null;
  }

  private static void readFully(InputStream is, byte[] buf, int off, int len) throws Exception {
    try {
      int n;
      while (len > 0) {
        n = is.read(buf, off, len);
        if (n >= 0) {
          off += n;
          len -= n;
        } else {
          return;
        }
      }
      return;
    } catch (Exception e) {
      return;
    }
  }
  // 偏移表：扫描各条目的标记，计算每个条目的起始偏移，原地写入表头并返回
  private static byte[] loadOffsetTable(int resId, int expectedCount) {
    byte[] rawData = ResourceLoader.getResource(resId);
    byte[] table = buildOffsetTable(rawData);
    return table;
  }
  private static byte[] buildOffsetTable(byte[] data) {
    byte[] table = data;
    int idx = 1;
    int tableSize = 4;
    int count = ((data[idx] & 255) << 0) | ((data[(idx + 1)] & 255) << 8);
    tableSize += count << 1;
    for (int i = 0; i < count; i++) {
      if ((data[(tableSize + 0)] & 128) != 0) {
        table[(4 + (i << 1) + 0)] = (byte) (tableSize & 255);
        table[(4 + (i << 1) + 1)] = (byte) ((tableSize >> 8) & 255);
        tableSize += 4;
      } else {
        table[(4 + (i << 1) + 0)] = (byte) (tableSize & 255);
        table[(4 + (i << 1) + 1)] = (byte) ((tableSize >> 8) & 255);
        tableSize += 2 + (data[(tableSize + 0)] & 63) * 6;
      }
    }
    return table;
  }

  // 渲染循环
  private static void drawSprite(
      Graphics g, Image[] images, byte[] data, int idx, int pos, int loc, boolean flip) {
    idx = 4 + idx * 2;
    int index = ((data[(idx + 1)] & 255) << 8) | ((data[(idx + 0)] & 255) << 0);
    boolean isFrame = false;
    int frameMask = data[(index + 0)];
    int frameFlag = data[(index + 1)];
    if ((frameMask & 128) != 0) {   // 引用条目：跳转到另一条目的数据
      if ((frameMask & 64) != 0) {
        isFrame = true;
      }
      index = ((data[(index + 3)] & 255) << 8) | (data[(index + 2)] & 255);
      frameMask = data[(index + 0)];
    }
    index += 2;
    int i = 0;
    while (i < (frameMask & 63)) {
      int tmp = data[(index + 0)] & 255;
      int srcX = data[(index + 1)] & 255;
      int width = data[(index + 2)] & 127;
      int height = data[(index + 3)] & 127;
      int offsetAdjX = data[(index + 4)];
      int offsetAdjY = data[(index + 5)];
      int info = ((data[(index + 2)] & 128) >> 6) | ((data[(index + 3)] & 128) >> 7);
      Image image = images[info];
      
      if (isFrame) {
        if (flip) {
          GameScreen.drawSpriteRegion(
              g,
              image,
              tmp,
              srcX,
              width,
              height,
              GameScreen.mapIndexToCode(0),
              240 - (loc + offsetAdjY) - height,
              pos - width - offsetAdjX + frameFlag,
              20);
        } else {
          GameScreen.drawSpriteRegion(
              g,
              image,
              tmp,
              srcX,
              width,
              height,
              GameScreen.mapIndexToCode(1),
              pos - width - offsetAdjX + frameFlag,
              loc + offsetAdjY,
              20);
        }
      } else if (flip) {
        GameScreen.drawSpriteRegion(
            g,
            image,
            tmp,
            srcX,
            width,
            height,
            GameScreen.mapIndexToCode(2),
            240 - (loc + offsetAdjY) - height,
            pos + offsetAdjX - frameFlag,
            20);
      } else {
        GameScreen.drawSpriteRegion(
            g,
            image,
            tmp,
            srcX,
            width,
            height,
            0,
            pos + offsetAdjX - frameFlag,
            loc + offsetAdjY,
            20);
      }
      index += 6;
      i++;
    }
  }
}
