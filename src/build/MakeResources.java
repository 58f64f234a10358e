/*
 * Turns the plain-text sources under a resource directory into the binary files the game loads.
 * main sets the static res root first, and every reader resolves its file against it. Rows of
 * tables.txt, grouped by their first word, drive the sounds, the MIDI tune and most of pak(),
 * which also pulls in teams.txt, font.txt and three menu files. Each writer fills a Buf, a byte
 * stream with chained little- and big-endian integer helpers, and returns its bytes for main to
 * write out. pak() places 96 numbered entries and a set of named ones behind a directory of
 * offsets.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

// Builds the resources the game reads (1.pak, lang.dat, 0.res-8.res, demo.png) from the readable sources in
// src/main/res. Run: java src/build/MakeResources.java <resDir> <outDir>   (plain JDK; no fonts, no AWT)
public class MakeResources {
	/**
	 * Source directory from args[0]; it must be assigned before words(), lang(), teams(), font()
	 * or menu() run, as each of them resolves its file against it.
	 */
	static Path res;

	/**
	 * ByteArrayOutputStream.write(int) keeps only the low 8 bits, which the helpers rely on to cut
	 * values into bytes; each helper returns this so calls chain.
	 */
	static class Buf extends ByteArrayOutputStream {
		Buf b(int... v) { for (int x : v) write(x); return this; }
		/**
		 * Low byte first: le(0x1234, 2) writes 34 12, and -1 yields all FF bytes.
		 */
		Buf le(int v, int n) { for (int i = 0; i < n; i++) write(v >> 8 * i); return this; }
		/**
		 * High byte first: be(0x1234, 2) writes 12 34, and be(0x1B5E2F, 3) writes 1B 5E 2F.
		 */
		Buf be(int v, int n) { for (int i = n - 1; i >= 0; i--) write(v >> 8 * i); return this; }
		Buf add(byte[] d) { write(d, 0, d.length); return this; }
		/**
		 * Writes a zero-terminated Latin-1 string; the token "-" stands for an empty string, so
		 * only the terminator is written.
		 */
		Buf str(String s) { if (!s.equals("-")) add(s.getBytes(StandardCharsets.ISO_8859_1)); return b(0); }
	}

	/**
	 * args[0] is the source directory and args[1] the output directory, created if it does not
	 * exist.
	 */
	public static void main(String[] args) throws IOException {
		res = Paths.get(args[0]);
		Path out = Files.createDirectories(Paths.get(args[1]));
		Files.write(out.resolve("lang.dat"), lang());
		Map<String, List<String[]>> t = lines("tables.txt");
		// A sound row is keyword, output number, frequency in Hz and length in ms; the number
		// names the file, so "3" gives 3.res.
		for (String[] s : t.get("sound")) Files.write(out.resolve(s[1] + ".res"), wav(num(s[2]), num(s[3])));
		// Only the first music row is used; its tokens after the keyword are the note numbers.
		Files.write(out.resolve("8.res"), midi(t.get("music").get(0)));
		Files.write(out.resolve("demo.png"), blank(1, 1));
		Files.write(out.resolve("1.pak"), pak(t));
	}

	/**
	 * Accepts decimal or a 0x-prefixed hex token: "0x1B" gives 27 and "-5" gives -5.
	 */
	static int num(String s) { return s.startsWith("0x") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s); }

	static List<String[]> words(String file) throws IOException {
		List<String[]> l = new ArrayList<>();
		// Blank and #-comment lines are dropped; the rest are trimmed and split on runs of
		// whitespace, so index 0 is the row's keyword.
		for (String s : Files.readAllLines(res.resolve(file))) if (!s.isBlank() && !s.startsWith("#")) l.add(s.trim().split("\\s+"));
		return l;
	}

	static Map<String, List<String[]>> lines(String file) throws IOException {
		Map<String, List<String[]>> m = new HashMap<>();
		// Rows are grouped under their keyword in file order, which main and pak() rely on when
		// they take rows by position.
		for (String[] w : words(file)) m.computeIfAbsent(w[0], k -> new ArrayList<>()).add(w);
		return m;
	}

	// lang.dat: u8 languages, their names (writeUTF), then per language u16 count and its texts (writeUTF)
	static byte[] lang() throws IOException {
		// A line starting "@ " opens a new language named by the rest of the line; other
		// non-empty, non-# lines are "id<TAB>text" and belong to the latest language. The TreeMap
		// keeps ids sorted for writing.
		List<String> names = new ArrayList<>();
		List<TreeMap<Integer, String>> texts = new ArrayList<>();
		for (String l : Files.readAllLines(res.resolve("lang.txt")))
			if (l.startsWith("@ ")) { names.add(l.substring(2)); texts.add(new TreeMap<>()); }
			else if (!l.isEmpty() && !l.startsWith("#")) texts.get(texts.size() - 1).put(Integer.parseInt(l.substring(0, l.indexOf('\t'))), l.substring(l.indexOf('\t') + 1));
		Buf b = new Buf();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(names.size());
		for (String n : names) o.writeUTF(n);
		for (TreeMap<Integer, String> t : texts) {
			// The count is the highest id plus one, and missing ids are written as empty strings:
			// ids 0, 1 and 3 give count 4 with text 2 empty.
			o.writeShort(t.lastKey() + 1);
			for (int i = 0; i <= t.lastKey(); i++) o.writeUTF(t.getOrDefault(i, ""));
		}
		return b.toByteArray();
	}

	// N.res: 4 skipped bytes, then an 8-bit mono WAV (a decaying square tone) or a type-0 MIDI file
	static byte[] wav(int hz, int ms) {
		// At 8000 samples a second there are 8 per ms, so 250 ms gives n = 2000 and a RIFF size of
		// 36 + 2000. After the four zero bytes comes a PCM fmt chunk: format 1, one channel, 8000
		// Hz, 8000 bytes a second, block align 1, 8 bits.
		int n = 8 * ms;
		Buf b = new Buf().le(0, 4).add("RIFF".getBytes()).le(36 + n, 4).add("WAVEfmt ".getBytes()).le(16, 4).le(1, 2).le(1, 2)
				.le(8000, 4).le(8000, 4).le(1, 2).le(8, 2).add("data".getBytes()).le(n, 4);
		// The sign of the sine makes a square wave around the 8-bit midpoint 128, with an
		// amplitude that falls linearly from 90 toward 0 (integer division first), so samples stay
		// within 38..218; at i = 0 the sine is 0 and the sample is 128.
		for (int i = 0; i < n; i++) b.b(128 + (int) (90 * (n - i) / n * Math.signum(Math.sin(2 * Math.PI * hz * i / 8000))));
		return b.toByteArray();
	}

	static byte[] midi(String[] notes) {
		// Tempo of 500000 microseconds per quarter note, then a program change on channel 0 to
		// program 0, each at delta time 0.
		Buf t = new Buf().b(0, 0xFF, 0x51, 3).be(500000, 3).b(0, 0xC0, 0);
		// Per note: note-on with velocity 96 at delta 0, then note-off 48 ticks later; at 96 ticks
		// per quarter and this tempo each note lasts 250 ms.
		for (int i = 1; i < notes.length; i++) t.b(0, 0x90, num(notes[i]), 96, 48, 0x80, num(notes[i]), 0);
		t.b(0, 0xFF, 0x2F, 0);
		// The track is built first so its length is known for the MTrk header; MThd declares
		// format 0, one track and 96 ticks per quarter note.
		return new Buf().le(0, 4).add("MThd".getBytes()).be(6, 4).be(0, 2).be(1, 2).be(96, 2).add("MTrk".getBytes()).be(t.size(), 4).add(t.toByteArray()).toByteArray();
	}

	// indexed PNG, PLTE right after IHDR (its data at byte 41), index 0 transparent
	static byte[] png(int w, int h, int[] pal, byte[] px, boolean clear) {
		// The 8-byte signature and the 25-byte IHDR chunk end at byte 33, so PLTE's length sits at
		// 33, its type at 37 and its colours at 41.
		Buf b = new Buf().b(0x89, 'P', 'N', 'G', 13, 10, 26, 10), raw = new Buf(), z = new Buf();
		// Bit depth 8 and colour type 3 (palette-indexed), then default compression and filter and
		// no interlace.
		chunk(b, "IHDR", new Buf().be(w, 4).be(h, 4).b(8, 3, 0, 0, 0).toByteArray());
		chunk(b, "PLTE", rgb(pal, 0, pal.length));
		// A one-byte tRNS holding 0 makes palette index 0 fully transparent and leaves the other
		// indices opaque.
		if (clear) chunk(b, "tRNS", new byte[1]);
		// Each scanline begins with filter type 0 (none); with px null every pixel is index 0,
		// otherwise row y is read from px at y * w.
		for (int y = 0; y < h; y++) raw.b(0).write(px == null ? new byte[w] : px, px == null ? 0 : y * w, w);
		Deflater deflater = new Deflater(9);
		// Closing the stream finishes the compressed data, but a Deflater handed in by the caller
		// is not ended by close, hence end() in finally; IOException is rethrown unchecked because
		// png() declares no checked exceptions.
		try (DeflaterOutputStream d = new DeflaterOutputStream(z, deflater)) { raw.writeTo(d); } catch (IOException e) { throw new UncheckedIOException(e); } finally { deflater.end(); }
		chunk(b, "IDAT", z.toByteArray());
		chunk(b, "IEND", new byte[0]);
		return b.toByteArray();
	}

	/**
	 * A single black palette entry marked transparent, so every pixel is see-through.
	 */
	static byte[] blank(int w, int h) { return png(w, h, new int[1], null, true); }

	static byte[] rgb(int[] c, int from, int n) {
		Buf b = new Buf();
		for (int i = from; i < from + n; i++) b.be(c[i], 3);
		return b.toByteArray();
	}

	static int crc(String type, byte[] data) {
		CRC32 c = new CRC32();
		// PNG chunk CRCs cover the type and the data but not the length; the int cast keeps the 32
		// bits that be(..., 4) writes.
		c.update(type.getBytes());
		c.update(data);
		return (int) c.getValue();
	}

	static void chunk(Buf b, String type, byte[] data) { b.be(data.length, 4).add(type.getBytes()).add(data).be(crc(type, data), 4); }

	// palette file: u32 offset of the PLTE data (41), u32 block size, blocks of n colours, each with its CRC
	static byte[] palettes(int n, int... colours) {
		// A block is n colours plus their 4-byte PLTE CRC, hence the size 3n + 4: palettes(1,
		// kits) with 17 colours gives 17 blocks of 7 bytes after the 8-byte header, 127 bytes in
		// all. Each block matches the PLTE data and CRC of a png() image with n colours.
		Buf b = new Buf().le(41, 4).le(3 * n + 4, 4);
		for (int k = 0; k < colours.length; k += n) b.add(rgb(colours, k, n)).be(crc("PLTE", rgb(colours, k, n)), 4);
		return b.toByteArray();
	}

	static byte[] shorts(List<Integer> v) {
		Buf b = new Buf();
		// Each value becomes a little-endian 16-bit word; -1 is written FF FF.
		for (int x : v) b.le(x, 2);
		return b.toByteArray();
	}

	// 1.pak: s16 count, per entry {s32 hash of its name (entries 0-95: their index), s32 offset, s32 size}, then the entries; big-endian
	static byte[] pak(Map<String, List<String[]>> t) throws IOException {
		// the menu colour, then the colours of teams 1-16 (palette index = team + 1)
		int[] kits = {0x1B5E2F, 0x642612, 0x2A4334, 0x18417B, 0x305E7E, 0x095223, 0x2C5F13, 0x252525, 0x244A93,
				0x8A1100, 0x18417B, 0x386437, 0x06316F, 0x1C5C3A, 0x2C4D2B, 0x781E02, 0x882300};
		byte[][] e = new byte[96][];
		// Indices 71..94 default to empty and the rest to a transparent 1x1 PNG; the lines below
		// overwrite chosen indices.
		for (int i = 0; i < 96; i++) e[i] = i > 70 && i < 95 ? new byte[0] : blank(1, 1);
		byte[] ot = new byte[516]; // sprite frame table: 128 empty frames (the offsets are rebuilt at load)
		// Only byte 1 is non-zero, so the first two bytes read big-endian give 128 and the other
		// 514 stay zero.
		ot[1] = (byte) 128;
		// One array object is shared by all these entries; 71 is set here after being emptied
		// above.
		for (int i : new int[]{1, 3, 5, 8, 11, 16, 18, 20, 22, 26, 36, 38, 43, 46, 49, 52, 71}) e[i] = ot;
		// 17 one-colour blocks: the menu colour, then teams 1-16.
		for (int i : new int[]{7, 10, 15, 25, 51, 95}) e[i] = palettes(1, kits);
		e[34] = palettes(1, 0x2E7D32, 0x388E3C, 0x43A047, 0x558B2F, 0x33691E, 0x4CAF50, 0x689F38, 0x1B5E20);
		e[48] = palettes(1, 0);
		e[33] = png(240, 320, new int[1], null, false); // the ground behind the match, coloured by entry 34
		e[32] = png(240, 320, new int[]{0x2E7D32}, null, false); // the running view's banner, drawn first: plain green under its prompt
		e[13] = blank(92, 92);   // drawn at 74,114
		e[27] = blank(140, 140); // field diagram and wagon wheel, placed by its size
		e[39] = blank(80, 60);
		e[40] = blank(90, 90);   // radar
		e[53] = shorts(atanSeed());
		e[66] = shorts(sine());
		List<Integer> v = new ArrayList<>(); // per ball type: left-hander (x mirrored), then right-hander; each over and round the wicket
		// Four (x, y) pairs per pitch row with x negated in the first two: x 10 and y 300 give
		// -10,300,-10,300,10,300,10,300.
		for (String[] b : t.get("pitch")) for (int i = 0; i < 4; i++) v.addAll(List.of(i < 2 ? -num(b[2]) : num(b[2]), num(b[3])));
		e[56] = shorts(v);
		Map<String, String[]> pos = new HashMap<>();
		// Positions are keyed by name (token 1) and hold x and y in tokens 2 and 3.
		for (String[] p : t.get("pos")) pos.put(p[1], p);
		v = new ArrayList<>();
		// Each field row names nine positions in tokens 2..10, so it adds 18 words, x then y per
		// position.
		for (String[] f : t.get("field")) for (int i = 2; i < 11; i++) v.addAll(List.of(num(pos.get(f[i])[2]), num(pos.get(f[i])[3])));
		e[58] = shorts(v);
		v = new ArrayList<>();
		for (String[] s : t.get("target")) v.addAll(List.of(num(s[1]), num(s[2])));
		e[65] = shorts(v);
		// Each bat row picks its own entry index (token 1) and gives frame count, yaw and tilt in
		// degrees.
		for (String[] s : t.get("bat")) e[num(s[1])] = shorts(bat(num(s[2]), num(s[3]), num(s[4])));
		e[55] = teams();
		for (int i = 0; i < 3; i++) e[62 + i] = menu("menu" + (i + 1) + ".txt");

		// LinkedHashMap keeps insertion order, which fixes the order of the named entries after
		// the 96 numbered ones.
		Map<String, byte[]> named = new LinkedHashMap<>();
		for (String n : "background top_bar stat_bar menu_top menu_mid menu_bar select_bar menu_small_top menu_bottom".split(" ")) named.put(n + ".png", blank(1, 1));
		named.put("menu_toppal.bin", palettes(1, kits));
		font(named);

		// The directory takes 2 + 12 * count bytes; the offsets written below are relative to the
		// data area that follows it.
		Buf dir = new Buf().be(96 + named.size(), 2), data = new Buf();
		List<Map.Entry<Integer, byte[]>> all = new ArrayList<>();
		for (int i = 0; i < 96; i++) all.add(Map.entry(i, e[i]));
		// Named entries are keyed by String.hashCode of their name, whose algorithm Java
		// specifies, so a reader can compute the same key.
		for (Map.Entry<String, byte[]> n : named.entrySet()) all.add(Map.entry(n.getKey().hashCode(), n.getValue()));
		for (Map.Entry<Integer, byte[]> a : all) {
			// The offset is the data size before this entry is appended: the first entry gets 0
			// and each next one starts where the last ended.
			dir.be(a.getKey(), 4).be(data.size(), 4).be(a.getValue().length, 4);
			data.add(a.getValue());
		}
		return dir.add(data.toByteArray()).toByteArray();
	}

	// entry 53: per octant (start, step), the 128-bit mask of the steps of atan(i/128) in 512ths of a turn, the 45° cases
	static List<Integer> atanSeed() {
		// Eight (start, step) pairs in 512ths of a turn: octant 0 starts at 0 and counts up,
		// octant 1 starts at 128, a quarter turn, and counts down.
		List<Integer> s = new ArrayList<>(List.of(0, 1, 128, -1, 256, -1, 128, 1, 0, -1, 384, 1, 256, 1, 384, -1));
		int[] mask = new int[8];
		for (int i = 0; i < 128; i++)
			if (Math.round(Math.atan((i + 1) / 128.0) * 256 / Math.PI) > Math.round(Math.atan(i / 128.0) * 256 / Math.PI)) mask[i / 16] |= 1 << 15 - i % 16;
		for (int m : mask) s.add(m);
		// 64, 192, 448 and 320 are odd multiples of an eighth of a turn, each followed by 0.
		s.addAll(List.of(64, 0, 192, 0, 448, 0, 320, 0));
		return s;
	}

	// entry 66: sin(k/256 turn) * 65536 for k = 0..63
	static List<Integer> sine() {
		List<Integer> s = new ArrayList<>();
		// k * pi / 128 radians is k/256 of a turn; k = 32 gives round(0.7071 * 65536) = 46341, and
		// k = 63 gives 65516, so the words must be read as unsigned.
		for (int k = 0; k < 64; k++) s.add((int) Math.round(Math.sin(k * Math.PI / 128) * 65536));
		return s;
	}

	// a bat swing: 0, frame count, then per frame the handle (x,y,z) and the toe (x,y,z) of an 85 cm bat
	static List<Integer> bat(int frames, int yaw, int tilt) {
		List<Integer> v = new ArrayList<>(List.of(0, frames));
		double a = Math.toRadians(yaw), c = Math.cos(Math.toRadians(tilt)), s = Math.sin(Math.toRadians(tilt));
		// fwd is the horizontal unit vector for the yaw; down points straight down at tilt 0 and
		// leans toward the horizontal direction at right angles to fwd as tilt grows; handle is
		// the fixed base point.
		double[] fwd = {Math.sin(a), -Math.cos(a), 0}, down = {Math.cos(a) * s, Math.sin(a) * s, -c}, handle = {25, 1090, 90};
		for (int f = 0; f < frames; f++) {
			// The swing angle runs evenly from -110 to +110 degrees: with 5 frames it takes -110,
			// -55, 0, 55 and 110.
			double p = Math.toRadians(-110 + 220.0 * f / (frames - 1));
			for (int k = 0; k < 2; k++)
				for (int i = 0; i < 3; i++)
					v.add((int) Math.round(handle[i] + fwd[i] * 15 * Math.sin(p) + k * 85 * (down[i] * Math.cos(p) + fwd[i] * Math.sin(p))));
		}
		return v;
	}

	// entry 55: 16 teams x 18 players x {bat | 128 if left-handed, bat x3, bowl x3, role: 0 bat 1 fast 2 spin 3 medium 4 keeper}
	static byte[] teams() throws IOException {
		// Each teams.txt line gives an 18-letter role string (token 1) and a base strength (token
		// 2); each player becomes 8 bytes.
		Buf b = new Buf();
		int team = 0;
		for (String[] w : words("teams.txt")) {
			// The seed depends only on the team's position in the file, so every build produces
			// the same ratings.
			Random r = new Random(2007 + team++);
			int s = num(w[2]);
			for (int p = 0; p < 18; p++) {
				char c = w[1].charAt(p), u = Character.toUpperCase(c);
				// With base 80: 'B' or any lowercase letter bats at 75, 'K' at 60, other uppercase
				// letters at 65 among the first six players and 35 after.
				int bat = c == 'B' || c != u ? s - 5 : c == 'K' ? s - 20 : p < 6 ? s - 15 : s - 45;
				// Letters other than F, S and M bowl at 8; uppercase F, S or M at the base,
				// lowercase at the base minus 30.
				int bowl = "FSM".indexOf(u) < 0 ? 8 : c == u ? s : s - 30;
				// Arguments are evaluated left to right, so the draws go rating, left-hand draw,
				// then six more ratings; reordering them changes every later value. Ratings never
				// exceed 99, so they stay clear of the 128 flag; the role byte is B 0, F 1, S 2, M
				// 3, K 4.
				b.b(rating(r, bat) | (r.nextInt(4) == 0 ? 128 : 0), rating(r, bat), rating(r, bat), rating(r, bat),
						rating(r, bowl), rating(r, bowl), rating(r, bowl), "BFSMK".indexOf(u));
			}
		}
		return b.toByteArray();
	}

	/**
	 * Uniform within 8 either side of base, clamped to 1..99: base 95 gives 87..99.
	 */
	static int rating(Random r, int base) { return Math.max(1, Math.min(99, base - 8 + r.nextInt(17))); }

	// font.png (a 16-glyph-wide sheet), font.pal (styles: 0 white, 1 black, 2 gold, 3 grey), font.bin (char map + glyphs)
	static void font(Map<String, byte[]> named) throws IOException {
		List<String> g = new ArrayList<>();
		// A glyph line is its character, one separator, then rows of '.', '#' and spaces; the rows
		// are split on the spaces.
		for (String l : Files.readAllLines(res.resolve("font.txt"))) if (l.length() > 2 && l.substring(2).matches("[.# ]+")) g.add(l);
		// The sheet is 16 cells of 6 px across, and its height rounds the glyph count up to whole
		// 9-px rows: 95 glyphs give 6 rows, 54 px.
		int w = 96, h = (g.size() + 15) / 16 * 9;
		byte[] px = new byte[w * h], map = new byte[256];
		Buf glyphs = new Buf();
		Arrays.fill(map, (byte) 255);
		for (int n = 0; n < g.size(); n++) {
			String[] rows = g.get(n).substring(2).split(" ");
			// lo and hi start inverted so the first '#' sets both; only the first five columns of
			// a row are read.
			int x0 = n % 16 * 6, y0 = n / 16 * 9, lo = 5, hi = -1;
			for (int y = 0; y < rows.length; y++)
				for (int x = 0; x < 5; x++)
					if (rows[y].charAt(x) == '#') { px[(y0 + y) * w + x0 + x] = 1; lo = Math.min(lo, x); hi = Math.max(hi, x); }
			// A glyph with no ink, such as a space, gets columns 0..2, a width of 3.
			if (hi < 0) { lo = 0; hi = 2; }
			// The character's Latin-1 code indexes the map, which holds the glyph's position in
			// the sheet; 255 marks no glyph.
			map[g.get(n).charAt(0) & 255] = (byte) n;
			// Width and source x are cropped to the inked columns: ink in columns 1..3 of glyph 2
			// gives width 3 at x 13.
			glyphs.b(hi - lo + 1, 8, x0 + lo, y0, 0, 7); // w, h, srcX, srcY, xOff, yOff (top 7 above the baseline)
		}
		named.put("font.png", png(w, h, new int[]{0, 0xFFFFFF}, px, true));
		// Four 2-colour blocks, each index 0 then the ink colour, so swapping a block into the
		// PNG's PLTE recolours the text.
		named.put("font.pal", palettes(2, 0, 0xFFFFFF, 0, 0, 0, 0xFFD040, 0, 0xA0A0A0));
		// 256 map bytes, then 6 bytes per glyph in sheet order.
		named.put("font.bin", new Buf().add(map).add(glyphs.toByteArray()).toByteArray());
	}

	// menu files: the line format is described at the top of src/main/res/menu1.txt
	static final List<String> KEYS = List.of("left", "right", "up", "down", "-", "rsk", "fire", "zero"),
			ACTIONS = List.of("savego", "go", "saveback", "back", "inc", "dec", "act", "set");

	static byte[] menu(String file) throws IOException {
		// Two passes: the first numbers cells (rect, text, wtext and num lines) and templates in
		// file order so references may point forward; the second emits the records.
		List<String[]> src = words(file);
		Map<String, Integer> cells = new HashMap<>(), tpls = new HashMap<>(), at = new HashMap<>();
		for (String[] w : src) {
			if (w[0].equals("rect") || w[0].equals("text") || w[0].equals("wtext") || w[0].equals("num")) cells.put(w[1], cells.size());
			if (w[0].equals("template")) tpls.put(w[1], tpls.size());
		}
		Buf sheets = new Buf(), body = new Buf(), cellData = new Buf(), fonts = new Buf();
		int nSheets = 0, start = 0;
		List<String> screens = new ArrayList<>();
		List<Integer> cellAt = new ArrayList<>(), tplAt = new ArrayList<>();
		for (String[] w : src) {
			switch (w[0]) {
				case "start": start = num(w[1]); break;
				case "sheet": nSheets++; sheets.str(w[1]).str(w[2]).str(w[3]); break;
				case "font": for (int i = 1; i < 7; i++) fonts.b(num(w[i])); break;
				case "rect":
					cellAt.add(cellData.size());
					// cellAt holds where each cell starts in cellData; a rect is 15 bytes: tag 5,
					// three bytes, three 24-bit big-endian values, a byte and 0.
					cellData.b(5, num(w[2]), num(w[3]), num(w[4])).be(num(w[5]), 3).be(num(w[6]), 3).be(num(w[7]), 3).b(num(w[8]), 0);
					break;
				case "text":
					cellAt.add(cellData.size());
					// Tag 7, three bytes, a 16-bit big-endian value and three bytes; wtext below
					// adds four zero bytes.
					cellData.b(7, num(w[2]), num(w[3]), num(w[4])).be(num(w[5]), 2).b(num(w[6]), num(w[7]), num(w[8]));
					break;
				case "wtext":
					cellAt.add(cellData.size());
					cellData.b(8, num(w[2]), num(w[3]), num(w[4])).be(num(w[5]), 2).b(num(w[6]), num(w[7]), num(w[8]), 0, 0, 0, 0);
					break;
				case "num":
					cellAt.add(cellData.size());
					cellData.b(12, num(w[2]), num(w[3]), num(w[4]), num(w[5]), num(w[6])).be(0, 4);
					break;
				case "screens":
					for (int i = 1; i < w.length; i++)
						for (int k = w[i].contains("*") ? num(w[i].split("\\*")[1]) : 1; k > 0; k--) screens.add(w[i].split("\\*")[0]);
					break;
				case "template": tplAt.add(body.size()); body.b(0); patches(body, w, 2, cells); break;
				case "screen":
					at.put(w[1], body.size());
					// The last byte is 6 times the number of "a:b:c" tokens after index 8, the
					// byte length of the entries that follow (two bytes and a 32-bit value each).
					body.b(num(w[2]), num(w[3]), num(w[4]), num(w[5]), ref(cells, w[6]), num(w[7]), num(w[8]), 6 * (w.length - 9));
					for (int i = 9; i < w.length; i++) body.b(num(w[i].split(":")[0]), num(w[i].split(":")[1])).le(num(w[i].split(":")[2]), 4);
					body.b(0, 0, 0, 0); // 2 unused bytes, no scrollers
					break;
				case "group":
					// The first byte flags which optional cell refs follow, 0x80 for token 6 and
					// 0x40 for token 7, "-" omitting one; then x, y, w, h and token 5.
					xywh(body.b((w[6].equals("-") ? 0 : 0x80) | (w[7].equals("-") ? 0 : 0x40)), w).b(num(w[5]));
					if (!w[6].equals("-")) body.b(ref(cells, w[6]));
					if (!w[7].equals("-")) body.b(ref(cells, w[7]));
					break;
				case "leaf": xywh(body.b(2), w).b(ref(cells, w[5]), num(w[6])); break;
				case "use": case "item":
					boolean item = w[0].equals("item");
					// use writes 3 and item 0x83, then the template number and its patches; only
					// item goes on to step and key data.
					xywh(body.b(item ? 0x83 : 3), w).b(tpls.get(w[5]));
					patches(body, w, 6, cells);
					if (!item) break;
					Buf keys = new Buf();
					// The default equals step=63,1,0,0,-1: fields are 6 bits wide, so 63 is -1,
					// and -1 << 24 fills the top byte.
					if (!String.join(" ", w).contains("step=")) body.le(0xFF00007F, 4); // a list: up -1, down +1, no key filter
					for (String k : w) {
						String[] s = k.substring(k.indexOf('=') + 1).split(","), b = k.split(":");
						if (k.startsWith("step=")) body.le(num(s[0]) & 63 | (num(s[1]) & 63) << 6 | (num(s[2]) & 63) << 12 | (num(s[3]) & 63) << 18 | num(s[4]) << 24, 4);
						if (!KEYS.contains(b[0])) continue;
						int cond = -1, global = -1;
						for (int i = 3; i < b.length; i++)
							if (b[i].startsWith("g")) global = num(b[i].substring(1));
							else if (b[i].startsWith("if")) cond = i;
						// Action index in the low 4 bits, key index in bits 4-6, 0x80 when a
						// condition follows: "fire:go:2" gives 0x61, 2.
						keys.b(ACTIONS.indexOf(b[1]) | KEYS.indexOf(b[0]) << 4 | (cond > 0 ? 0x80 : 0), num(b[2]));
						// A condition adds the number after "if" and the following part; a g part
						// adds the global number last.
						if (cond > 0) keys.b(num(b[cond].substring(2)), num(b[cond + 1]));
						if (global >= 0) keys.b(global);
					}
					// The key block is prefixed by its length in bytes.
					body.b(keys.size()).add(keys.toByteArray());
					break;
				// An unknown keyword stops the build, naming the file and the keyword.
				default: throw new IllegalArgumentException(file + ": " + w[0]);
			}
		}
		// Layout: 16 header bytes, start at 16, sheet count at 17 and sheets from 18; then the
		// screen count and table (scr), the template table (frm), the body (bod), the cell offset
		// table (chunk), and the font bytes after the cell data.
		int scr = 18 + sheets.size(), frm = scr + 1 + 2 * screens.size(), bod = frm + 2 * tplAt.size(), chunk = bod + body.size();
		// The fifth word is where the font bytes start; the constant 17 matches the offset of the
		// sheet count byte.
		Buf m = new Buf().le(0, 2).le(scr, 2).le(frm, 2).le(chunk, 2).le(chunk + 2 * cellAt.size() + cellData.size(), 2).le(0, 2).le(17, 2).le(0, 2).b(start);
		m.b(nSheets).add(sheets.toByteArray()).b(screens.size());
		// Screen and template offsets are absolute within the menu file; a repeated screen repeats
		// its offset.
		for (String s : screens) m.le(bod + at.get(s), 2);
		for (int o : tplAt) m.le(bod + o, 2);
		m.add(body.toByteArray());
		// Cell offsets count from the start of this table, so its own 2 * count bytes are added:
		// with 3 cells, a cell at cellData 0 gets 6.
		for (int o : cellAt) m.le(2 * cellAt.size() + o, 2);
		return m.add(cellData.toByteArray()).add(fonts.toByteArray()).toByteArray();
	}

	static int ref(Map<String, Integer> cells, String name) { return name.equals("-") ? 255 : cells.get(name); }

	static Buf xywh(Buf b, String[] w) {
		for (int i = 1; i < 5; i++) b.le(num(w[i]), 2);
		return b;
	}

	// patch block: u8 count, per patch {cell, byte - 1, n | 0x80 if taken from a local, [local], n literal bytes}
	static void patches(Buf b, String[] w, int from, Map<String, Integer> cells) {
		// Only tokens containing '@' are patches, written cell@byte=value with the byte counted
		// from 1.
		Buf p = new Buf();
		int n = 0;
		for (int i = from; i < w.length; i++) {
			if (!w[i].contains("@")) continue;
			n++;
			String[] cv = w[i].split("="), cb = cv[0].split("@");
			p.b(cells.get(cb[0]), num(cb[1]) - 1);
			if (cv[1].startsWith("$")) {
				// "title@3=$2:1" gives the cell, 2, 0x81 (0x80 | 1) and the local 2.
				p.b(0x80 | num(cv[1].split(":")[1]), num(cv[1].substring(1).split(":")[0]));
				continue;
			}
			Buf v = new Buf();
			// Comma-separated literals, with a w prefix for 16 bits big-endian: "5,w300" gives 05
			// 01 2C and a length of 3.
			for (String s : cv[1].split(",")) if (s.startsWith("w")) v.be(num(s.substring(1)), 2); else v.b(num(s));
			p.b(v.size()).add(v.toByteArray());
		}
		// The count is only known after the loop, so the patches are staged in p and written after
		// it.
		b.b(n).add(p.toByteArray());
	}
}
