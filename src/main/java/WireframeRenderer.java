/*
 * Records a ball's flight as a 3D trail and draws it, with a fixed pitch scene, as flat-shaded
 * wireframe on the host Graphics. Every field is static and the constructor fills them, so an
 * instance must be built before update or render is called. The caller runs start or reset, then
 * calls update once per step: a phase state machine that pulls positions from GameScreen2, stores
 * them in trails, and then sweeps the camera. render projects every model, line, marker and trail
 * through one shared transform (sinTable angles, zoom distance, a pivot at y 170) into a 240 by
 * 320 screen. The screen buffer it draws through is shared scratch, so drawing is single-threaded.
 */
import javax.microedition.lcdui.Graphics;

public final class WireframeRenderer {

   private static byte mode;
   /**
    * Colour last passed to setColor by fillScanlines, so consecutive faces of one colour skip the
    * call; drawModel resets it to -1 because drawDisc and drawPolyline change the colour without
    * updating it.
    */
   private static int currentColor;
   /**
    * Scratch buffer of projected screen x and y at a stride of 3 per vertex; x set to
    * Integer.MIN_VALUE marks a point nearer than the near limit. drawModel and drawPolyline both
    * overwrite it, so its contents are valid only inside one call.
    */
   private static int[] screenCoords;
   /**
    * Camera-space x, y and depth per vertex, each shifted right by 7; this turns the near limit of
    * 524288 into the 4096 used by the clipping maths.
    */
   private static int[] cameraCoords;
   /**
    * Holds the camera coordinates of the three corners of the face being clipped; only the first
    * nine slots are used.
    */
   private static int[] clipCoords = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   /**
    * x,y pairs of the triangle being filled; slots 0 to 5 are read, with the y values at odd
    * indices.
    */
   private static int[] scanlineBuffer = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
   private static int[] pitchModel;
   private static int[] lbwZoneModel;
   private static int[] stumpModel;
   private static int ballX;
   private static int ballY;
   private static int ballZ;
   private static int ballVelocityZ;
   private static int initX;
   private static int initY;
   private static int initZ;
   private static int initVelocityX;
   private static int initVelocityY;
   private static int initVelocityZ;
   private static int tick;
   public static int phase;
   /**
    * One trail per ball, six balls, each 151 points of x, y, z in the >>18 scale of the flight
    * positions.
    */
   private static int[][] trails;
   /**
    * Number of segments to draw for each finished ball, set when the trail is padded out.
    */
   private static int[] trailLengths;
   /**
    * Count of recorded points for the current ball; slot pointCount itself also holds the newest
    * position, which is why drawPolyline reads pointCount + 1 points.
    */
   private static int pointCount;
   public static int pitch;
   public static int heading;
   /**
    * Added to every depth, so a larger value pushes the scene away and shrinks it on screen.
    */
   private static int zoom;
   /**
    * While true render draws no trail; start sets it and phase 0 of update clears it.
    */
   private static boolean paused;
   private static int lastBall;
   /**
    * 256 entries per turn: an angle is masked with 255 and a quarter turn of 64 is added to read
    * the cosine.
    */
   private static int[] sinTable;
   private static GameScreen2 host;
   public static int currentBall;
   private static int[][] markers;
   private static boolean reachedStumps;
   private static int lastMarker = 0;


   /**
    * Writes static fields, so building a second renderer replaces the trails, models and sine
    * table in use by every caller.
    */
   public WireframeRenderer(int[] sineTable, GameScreen2 owner) {
      trails = new int[6][453];
      trailLengths = new int[6];
      this.buildModels();
      sinTable = sineTable;
      host = owner;
      lastBall = 0;
      markers = new int[6][2];
      mode = 0;
   }

   public static byte getMode() {
      return mode;
   }

   public static void setMode(byte newMode) {
      mode = newMode;
   }

   /**
    * lastMarker becomes this index rather than the largest one seen, and render draws markers 0
    * through lastMarker, so marker indices must be added in rising order.
    */
   public static void addMarker(int index, int x, int y) {
      markers[index][0] = x;
      markers[index][1] = y;
      lastMarker = index;
   }

   /**
    * tick 10000 keeps phase 3 from stalling if update ever reaches it without phase 0 resetting
    * tick.
    */
   public static void reset() {
      tick = 10000;
      phase = 0;
      pitch = -46;
      heading = 0;
      zoom = 4915200;
   }

   /**
    * The initial values are copied into the ball only when phase 0 runs; during flight the
    * position comes from GameScreen2 instead.
    */
   public static void start(int x, int y, int z, int velocityX, int velocityY, int velocityZ, int ball) {
      initX = x;
      initY = y;
      initZ = z;
      initVelocityX = velocityX;
      initVelocityY = velocityY;
      initVelocityZ = velocityZ;
      tick = 10000;
      phase = 0;
      pitch = -53;
      heading = 132;
      // The same camera choice is made again in phase 0, so both must change together.
      if(GameScreen2.hitAnnounced) {
         pitch = -58;
         heading = 0;
      }

      zoom = 3686400;
      currentBall = ball;
      paused = true;
      lastBall = ball;
      reachedStumps = false;
   }

   /**
    * Advances the replay one step; phases run in order 0 through 6, and each call does the work of
    * the current phase only.
    */
   public static void update() {
      try {
         switch(phase) {
         case 0:
            // Phase 0 starts a fresh trail: pointCount goes back to 0, so the current ball's old
            // points are overwritten from slot 0.
            tick = 0;
            ballX = initX;
            ballY = initY;
            ballZ = initZ;
            ballVelocityZ = initVelocityZ;
            pointCount = 0;
            zoom = 3686400;
            if(GameScreen2.hitAnnounced) {
               pitch = -58;
               heading = 0;
            } else {
               pitch = -53;
               heading = 132;
            }

            phase = 1;
            paused = false;
            break;
         case 1:
            // Phase 1 records one flight step; points with a negative y are not stored.
            int[] position = GameScreen2.getBallPosition();
            if(position[1] >= 0) {
               ballX = position[0];
               ballY = position[1];
               ballZ = position[2];
               // Flight positions are scaled down by 2^18 for storage; y = 1005 << 16 = 65863680
               // is stored as 251, the row where the stumps and the crossing line are drawn.
               trails[currentBall][pointCount * 3 + 0] = ballX >> 18;
               trails[currentBall][pointCount * 3 + 1] = ballY >> 18;
               trails[currentBall][pointCount * 3 + 2] = ballZ >> 18;
               ++pointCount;
            }

            // Kept so the threshold test below can see whether this step crossed y 1005.
            int previousY = position[1];
            GameScreen2.updateBallFlight();
            int[] nextPosition = GameScreen2.getBallPosition();
            if(nextPosition[1] >= 0) {
               ballX = nextPosition[0];
               ballY = nextPosition[1];
               ballZ = nextPosition[2];
               // Written at pointCount without advancing it, so the slot after the last counted
               // point always holds the newest position for render to draw to.
               trails[currentBall][pointCount * 3 + 0] = ballX >> 18;
               trails[currentBall][pointCount * 3 + 1] = ballY >> 18;
               trails[currentBall][pointCount * 3 + 2] = ballZ >> 18;
               // The trail was already written, so a negative z stays in it; only ballZ and
               // ballVelocityZ change here.
               if(ballZ < 0) {
                  ballZ = 0;
                  ballVelocityZ = -ballVelocityZ;
               }

               paused = false;
               // Once the trail crosses y 1005, the rest of it is padded with the current point
               if(previousY >> 16 < 1005 && nextPosition[1] >> 16 >= 1005) {
                  reachedStumps = true;

                  // Filling every later slot with the crossing point keeps the rest of the trail
                  // valid, so drawing it with any length up to 150 segments ends at that point.
                  for(int index = pointCount; index < 151; ++index) {
                     trails[currentBall][index * 3 + 0] = ballX >> 18;
                     trails[currentBall][index * 3 + 1] = ballY >> 18;
                     trails[currentBall][index * 3 + 2] = ballZ >> 18;
                  }

                  trailLengths[currentBall] = pointCount;
               }
            }

            ++tick;
            // 71041024 is 1084 << 16, the same scale as the 1005 test above.
            if(ballY >= 71041024) {
               phase = 2;
            }
            break;
         case 2:
            ++tick;
            // Phase stays 2 here, so each further call pads the trail again and asks GameScreen2
            // for screen 26 again.
            if(currentBall < 6) {
               for(int index = pointCount; index < 151; ++index) {
                  trails[currentBall][index * 3 + 0] = ballX >> 18;
                  trails[currentBall][index * 3 + 1] = ballY >> 18;
                  trails[currentBall][index * 3 + 2] = ballZ >> 18;
               }

               trailLengths[currentBall] = pointCount;
               GameScreen2.setScreen((byte)26);
            } else {
               phase = 3;
            }
            break;
         // tick counts from 0 since phase 0, so this wait ends at once if the flight took more
         // than 20 steps.
         case 3:
            ++tick;
            if(tick > 20) {
               phase = 4;
            }
            break;
         case 4:
            // Heading sweeps 8 units per step; from 132 it reaches 196 after 8 steps, and from 0
            // it reaches 192 after 24.
            heading += 8;
            heading &= 255;
            if(heading >= 191) {
               tick = 0;
               phase = 5;
            }
            break;
         case 5:
            // Starting from the 3686400 set in phase 0, three steps give 4177920, past 4096000, so
            // phase 6 begins on the third call.
            zoom += 163840;
            if(zoom >= 4096000) {
               phase = 6;
            }
            break;
         case 6:
            // Phase 6 is the only phase in which onKey moves the camera.
            ++tick;
            if(currentBall < 6) {
               for(int index = pointCount; index < 151; ++index) {
                  trails[currentBall][index * 3 + 0] = ballX >> 18;
                  trails[currentBall][index * 3 + 1] = ballY >> 18;
                  trails[currentBall][index * 3 + 2] = ballZ >> 18;
               }

               trailLengths[currentBall] = pointCount;
               GameScreen2.setScreen((byte)26);
            } else {
               currentBall = 5;
            }
         }
      } catch (Exception ignored) {}
   }

   /**
    * Draws back to front with no depth sorting: pitch, zone, stumps and lines first, then markers
    * or trails on top, so later calls cover earlier ones.
    */
   public static void render(Graphics graphics) {
      // Indexed by ball number, so ball and marker indices must stay in 0 to 5.
      int[] colors = new int[]{16777215, 16711680, 16776960, 255, 65280, 16750848};
      // Each line is two points of x, y, z in trail units; y 186, 251 and 282 are the rows the
      // lines sit on.
      int[] baseLine = new int[]{-89, 186, 0, 89, 186, 0};
      int[] leftLine = new int[]{-39, 186, 0, -39, 282, 0};
      int[] rightLine = new int[]{39, 186, 0, 39, 282, 0};
      int[] crossLine = new int[]{-39, 251, 0, 39, 251, 0};
      // Every draw pivots the camera around x 0, y 170 with the same angles and distance, so all
      // parts line up.
      drawModel(graphics, pitchModel, 0, 0, pitch, heading, 0, 170, zoom);
      if(GameScreen2.hitAnnounced) {
         drawModel(graphics, lbwZoneModel, 0, 0, pitch, heading, 0, 170, zoom);
      }

      // Three copies of the unit stump model, moved to x -3, 0 and 3 on row 251.
      drawModel(graphics, stumpModel, -3, 251, pitch, heading, 0, 170, zoom);
      drawModel(graphics, stumpModel, 0, 251, pitch, heading, 0, 170, zoom);
      drawModel(graphics, stumpModel, 3, 251, pitch, heading, 0, 170, zoom);
      drawPolyline(graphics, baseLine, 1, 16777215, pitch, heading, 0, 170, zoom);
      drawPolyline(graphics, crossLine, 1, 16777215, pitch, heading, 0, 170, zoom);
      drawPolyline(graphics, leftLine, 1, 16777215, pitch, heading, 0, 170, zoom);
      drawPolyline(graphics, rightLine, 1, 16777215, pitch, heading, 0, 170, zoom);
      int index;
      // Mode 0 shows the marker discs; any other mode shows trails.
      if(mode == 0) {
         for(index = 0; index <= lastMarker; ++index) {
            drawDisc(graphics, markers[index][0] >> 18, markers[index][1] >> 18, 0, 6, colors[index], pitch, heading, 0, 170, zoom);
         }
      } else if(!paused) {
         if(currentBall < 6) {
            if(currentBall > 0) {
               // The current trail is drawn here and again just below, with the same points and
               // colour.
               if(GameScreen2.hitAnnounced) {
                  drawPolyline(graphics, trails[currentBall], pointCount, colors[currentBall], pitch, heading, 0, 170, zoom);
               } else {
                  // Finished balls use their stored lengths, which stop at the padded crossing
                  // point.
                  for(index = 0; index < currentBall; ++index) {
                     drawPolyline(graphics, trails[index], trailLengths[index], colors[index], pitch, heading, 0, 170, zoom);
                  }
               }
            }

            // pointCount segments run through slots 0 to pointCount, the last being the newest
            // position written in phase 1.
            drawPolyline(graphics, trails[currentBall], pointCount, colors[currentBall], pitch, heading, 0, 170, zoom);
            if(reachedStumps) {
               return;
            }
         } else if(GameScreen2.hitAnnounced) {
            drawPolyline(graphics, trails[lastBall], pointCount, colors[lastBall], pitch, heading, 0, 170, zoom);
         } else {
            for(index = 0; index <= lastBall; ++index) {
               drawPolyline(graphics, trails[index], trailLengths[index], colors[index], pitch, heading, 0, 170, zoom);
            }
         }
      }

   }

   // Model layout: [0] offset of the vertex and face counts, [1] vertex data,
   // [2] face data (4 ints per face, the first skipped), [3] face colours.
   private static void buildModels() {
      // 450 ints give room for 150 projected points.
      screenCoords = new int[450];
      cameraCoords = new int[450];
      // Header: vertex data starts at 6, face data at 18, colours at 26, and the counts sit at
      // index 4.
      pitchModel = new int[28];
      pitchModel[0] = 4;
      pitchModel[1] = 6;
      pitchModel[2] = 18;
      pitchModel[3] = 26;
      // Four vertices and two triangle faces.
      pitchModel[pitchModel[0] + 0] = 4;
      pitchModel[pitchModel[0] + 1] = 2;
      // A flat rectangle at z 0 spanning x -39 to 39 and y -282 to 282.
      pitchModel[pitchModel[1] + 0 + 0] = -39;
      pitchModel[pitchModel[1] + 0 + 1] = 282;
      pitchModel[pitchModel[1] + 0 + 2] = 0;
      pitchModel[pitchModel[1] + 3 + 0] = 39;
      pitchModel[pitchModel[1] + 3 + 1] = 282;
      pitchModel[pitchModel[1] + 3 + 2] = 0;
      pitchModel[pitchModel[1] + 6 + 0] = 39;
      pitchModel[pitchModel[1] + 6 + 1] = -282;
      pitchModel[pitchModel[1] + 6 + 2] = 0;
      pitchModel[pitchModel[1] + 9 + 0] = -39;
      pitchModel[pitchModel[1] + 9 + 1] = -282;
      pitchModel[pitchModel[1] + 9 + 2] = 0;
      // Face entries name vertices by their offset in the coordinate buffers, 3 per vertex, so 6,
      // 3, 0 means vertices 2, 1 and 0; the two faces split the rectangle along the 0 to 6
      // diagonal.
      pitchModel[pitchModel[2] + 0 + 0] = 0;
      pitchModel[pitchModel[2] + 0 + 1] = 6;
      pitchModel[pitchModel[2] + 0 + 2] = 3;
      pitchModel[pitchModel[2] + 0 + 3] = 0;
      pitchModel[pitchModel[2] + 4 + 0] = 0;
      pitchModel[pitchModel[2] + 4 + 1] = 9;
      pitchModel[pitchModel[2] + 4 + 2] = 6;
      pitchModel[pitchModel[2] + 4 + 3] = 0;
      // Graphics.setColor(int) keeps only the low 24 bits, so the top byte of these values has no
      // effect.
      pitchModel[pitchModel[3] + 0] = -4411260;
      pitchModel[pitchModel[3] + 1] = -4411260;
      lbwZoneModel = new int[28];
      lbwZoneModel[0] = 4;
      lbwZoneModel[1] = 6;
      lbwZoneModel[2] = 18;
      lbwZoneModel[3] = 26;
      // Same layout and faces as the pitch, narrowed to x -3 to 3.
      lbwZoneModel[lbwZoneModel[0] + 0] = 4;
      lbwZoneModel[lbwZoneModel[0] + 1] = 2;
      lbwZoneModel[lbwZoneModel[1] + 0 + 0] = -3;
      lbwZoneModel[lbwZoneModel[1] + 0 + 1] = 282;
      lbwZoneModel[lbwZoneModel[1] + 0 + 2] = 0;
      lbwZoneModel[lbwZoneModel[1] + 3 + 0] = 3;
      lbwZoneModel[lbwZoneModel[1] + 3 + 1] = 282;
      lbwZoneModel[lbwZoneModel[1] + 3 + 2] = 0;
      lbwZoneModel[lbwZoneModel[1] + 6 + 0] = 3;
      lbwZoneModel[lbwZoneModel[1] + 6 + 1] = -282;
      lbwZoneModel[lbwZoneModel[1] + 6 + 2] = 0;
      lbwZoneModel[lbwZoneModel[1] + 9 + 0] = -3;
      lbwZoneModel[lbwZoneModel[1] + 9 + 1] = -282;
      lbwZoneModel[lbwZoneModel[1] + 9 + 2] = 0;
      lbwZoneModel[lbwZoneModel[2] + 0 + 0] = 0;
      lbwZoneModel[lbwZoneModel[2] + 0 + 1] = 6;
      lbwZoneModel[lbwZoneModel[2] + 0 + 2] = 3;
      lbwZoneModel[lbwZoneModel[2] + 0 + 3] = 0;
      lbwZoneModel[lbwZoneModel[2] + 4 + 0] = 0;
      lbwZoneModel[lbwZoneModel[2] + 4 + 1] = 9;
      lbwZoneModel[lbwZoneModel[2] + 4 + 2] = 6;
      lbwZoneModel[lbwZoneModel[2] + 4 + 3] = 0;
      lbwZoneModel[lbwZoneModel[3] + 0] = 1727987712;
      lbwZoneModel[lbwZoneModel[3] + 1] = 1727987712;
      // A box one unit square in x and y, from z 0 to 31, with 8 vertices and 10 faces; colours
      // start at 70.
      stumpModel = new int[80];
      stumpModel[0] = 4;
      stumpModel[1] = 6;
      stumpModel[2] = 30;
      stumpModel[3] = 70;
      stumpModel[stumpModel[0] + 0] = 8;
      stumpModel[stumpModel[0] + 1] = 10;
      stumpModel[stumpModel[1] + 0 + 0] = -1;
      stumpModel[stumpModel[1] + 0 + 1] = 0;
      stumpModel[stumpModel[1] + 0 + 2] = 31;
      stumpModel[stumpModel[1] + 3 + 0] = 0;
      stumpModel[stumpModel[1] + 3 + 1] = 0;
      stumpModel[stumpModel[1] + 3 + 2] = 31;
      stumpModel[stumpModel[1] + 6 + 0] = 0;
      stumpModel[stumpModel[1] + 6 + 1] = -1;
      stumpModel[stumpModel[1] + 6 + 2] = 31;
      stumpModel[stumpModel[1] + 9 + 0] = -1;
      stumpModel[stumpModel[1] + 9 + 1] = -1;
      stumpModel[stumpModel[1] + 9 + 2] = 31;
      stumpModel[stumpModel[1] + 12 + 0] = -1;
      stumpModel[stumpModel[1] + 12 + 1] = 0;
      stumpModel[stumpModel[1] + 12 + 2] = 0;
      stumpModel[stumpModel[1] + 15 + 0] = 0;
      stumpModel[stumpModel[1] + 15 + 1] = 0;
      stumpModel[stumpModel[1] + 15 + 2] = 0;
      stumpModel[stumpModel[1] + 18 + 0] = 0;
      stumpModel[stumpModel[1] + 18 + 1] = -1;
      stumpModel[stumpModel[1] + 18 + 2] = 0;
      stumpModel[stumpModel[1] + 21 + 0] = -1;
      stumpModel[stumpModel[1] + 21 + 1] = -1;
      stumpModel[stumpModel[1] + 21 + 2] = 0;
      // Two faces for the top at z 31 and two for each of the four sides; no face covers the base.
      stumpModel[stumpModel[2] + 0 + 0] = 0;
      stumpModel[stumpModel[2] + 0 + 1] = 6;
      stumpModel[stumpModel[2] + 0 + 2] = 3;
      stumpModel[stumpModel[2] + 0 + 3] = 0;
      stumpModel[stumpModel[2] + 4 + 0] = 0;
      stumpModel[stumpModel[2] + 4 + 1] = 9;
      stumpModel[stumpModel[2] + 4 + 2] = 6;
      stumpModel[stumpModel[2] + 4 + 3] = 0;
      stumpModel[stumpModel[2] + 8 + 0] = 0;
      stumpModel[stumpModel[2] + 8 + 1] = 0;
      stumpModel[stumpModel[2] + 8 + 2] = 3;
      stumpModel[stumpModel[2] + 8 + 3] = 15;
      stumpModel[stumpModel[2] + 12 + 0] = 0;
      stumpModel[stumpModel[2] + 12 + 1] = 0;
      stumpModel[stumpModel[2] + 12 + 2] = 15;
      stumpModel[stumpModel[2] + 12 + 3] = 12;
      stumpModel[stumpModel[2] + 16 + 0] = 0;
      stumpModel[stumpModel[2] + 16 + 1] = 3;
      stumpModel[stumpModel[2] + 16 + 2] = 6;
      stumpModel[stumpModel[2] + 16 + 3] = 18;
      stumpModel[stumpModel[2] + 20 + 0] = 0;
      stumpModel[stumpModel[2] + 20 + 1] = 3;
      stumpModel[stumpModel[2] + 20 + 2] = 18;
      stumpModel[stumpModel[2] + 20 + 3] = 15;
      stumpModel[stumpModel[2] + 24 + 0] = 0;
      stumpModel[stumpModel[2] + 24 + 1] = 6;
      stumpModel[stumpModel[2] + 24 + 2] = 9;
      stumpModel[stumpModel[2] + 24 + 3] = 21;
      stumpModel[stumpModel[2] + 28 + 0] = 0;
      stumpModel[stumpModel[2] + 28 + 1] = 6;
      stumpModel[stumpModel[2] + 28 + 2] = 21;
      stumpModel[stumpModel[2] + 28 + 3] = 18;
      stumpModel[stumpModel[2] + 32 + 0] = 0;
      stumpModel[stumpModel[2] + 32 + 1] = 9;
      stumpModel[stumpModel[2] + 32 + 2] = 0;
      stumpModel[stumpModel[2] + 32 + 3] = 12;
      stumpModel[stumpModel[2] + 36 + 0] = 0;
      stumpModel[stumpModel[2] + 36 + 1] = 9;
      stumpModel[stumpModel[2] + 36 + 2] = 12;
      stumpModel[stumpModel[2] + 36 + 3] = 21;
      stumpModel[stumpModel[3] + 0] = -2;
      stumpModel[stumpModel[3] + 1] = -2;
      stumpModel[stumpModel[3] + 2] = -2;
      stumpModel[stumpModel[3] + 3] = -2;
      stumpModel[stumpModel[3] + 4] = -2;
      stumpModel[stumpModel[3] + 5] = -2;
      stumpModel[stumpModel[3] + 6] = -2;
      stumpModel[stumpModel[3] + 7] = -2;
      stumpModel[stumpModel[3] + 8] = -2;
      stumpModel[stumpModel[3] + 9] = -2;
   }

   // Fills a triangle one scanline at a time, walking its two edges in 16.16 fixed point.
   private static void fillScanlines(Graphics graphics, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
      // Reuses a static buffer, so this is not re-entrant.
      int[] points = scanlineBuffer;
      points[0] = x1;
      points[1] = y1;
      points[2] = x2;
      points[3] = y2;
      points[4] = x3;
      points[5] = y3;
      // The vertex with the smallest y starts both edge walks; nextIndex ends on its y slot.
      int minY = Integer.MAX_VALUE;
      // Starting at 0 means a triangle wholly above the screen gets endY 0 and draws nothing.
      int maxY = 0;
      int nextIndex = 1;

      for(int index = 1; index < 6; index += 2) {
         if(points[index] < minY) {
            minY = points[index];
            nextIndex = index;
         }

         if(points[index] > maxY) {
            maxY = points[index];
         }
      }

      int prevIndex = nextIndex;
      int nextRows = 0;
      int prevRows = 0;
      int nextX = 0;
      int prevX = 0;
      int nextStep = 0;
      int prevStep = 0;
      int y = minY;
      int endY = maxY;
      // Rows below 320 are never filled, so the walk stops at the screen bottom; rows above 0 are
      // still walked and left to the Graphics clip.
      if(maxY > 320) {
         endY = 320;
      }

      // Skips setColor when the colour is unchanged or no row will be drawn.
      if(color != currentColor && endY > y) {
         graphics.setColor(color);
         currentColor = color;
      }

      while(y < endY) {
         int startX;
         // The next edge runs forward through the vertex order, wrapping from the third vertex to
         // the first; when its row count runs out it moves on to the following vertex.
         if(nextRows == 0) {
            startX = points[nextIndex - 1];
            nextIndex += 2;
            if(nextIndex >= 6) {
               nextIndex = 1;
            }

            nextRows = points[nextIndex] - y;
            // Step is the x change per row in 16.16 fixed point; an edge with no height gets step
            // 0 and is replaced on the next pass.
            nextStep = nextRows > 0 ? (points[nextIndex - 1] - startX << 16) / nextRows : 0;
            // An edge ending below the screen is cut to the rows left above 320.
            if(points[nextIndex] > 320) {
               nextRows = 320 - y;
            }

            nextX = startX << 16;
         }

         // The prev edge walks the vertex order backwards; from the first vertex, 1 - 2 wraps to
         // 5, the last y slot.
         if(prevRows == 0) {
            startX = points[prevIndex - 1];
            prevIndex -= 2;
            if(prevIndex < 0) {
               prevIndex = 5;
            }

            prevRows = points[prevIndex] - y;
            prevStep = prevRows > 0 ? (points[prevIndex - 1] - startX << 16) / prevRows : 0;
            if(points[prevIndex] > 320) {
               prevRows = 320 - y;
            }

            prevX = startX << 16;
         }

         while(nextRows > 0 && prevRows > 0) {
            // Fills from the next edge to the prev edge. For (10,0), (0,10), (20,10), which passes
            // the face test in drawModel, the next edge heads to (0,10) with step -65536 and the
            // prev edge to (20,10) with +65536, so at y 5 the span runs from x 5 to 15, width 11.
            graphics.fillRect(nextX >> 16, y, (prevX >> 16) - (nextX >> 16) + 1, 1);
            nextX += nextStep;
            prevX += prevStep;
            --nextRows;
            --prevRows;
            ++y;
         }
      }

   }

   /**
    * Projects every vertex of the model once, then fills each face that faces the viewer and
    * touches the screen, clipping faces that cross the near limit into one or two triangles.
    */
   private static void drawModel(Graphics graphics, int[] model, int offsetX, int offsetY, int pitchAngle, int headingAngle, int originX, int originY, int distance) {
      int[] screen = screenCoords;
      int[] camera = cameraCoords;
      // Pitch values are cut by 8 bits and heading values by 2, balancing the products below so
      // depth and screen position share one scale.
      int sinPitch = sinTable[pitchAngle & 255] >> 8;
      int cosPitch = sinTable[pitchAngle + 64 & 255] >> 8;
      int sinHeading = sinTable[headingAngle & 255] >> 2;
      int cosHeading = sinTable[headingAngle + 64 & 255] >> 2;
      int header = model[0];
      int vertexCount = model[header + 0];
      int faceCount = model[header + 1];
      // Forces the first face's fill to set the colour, whatever drawDisc or drawPolyline set
      // before.
      currentColor = -1;
      int vertex = model[1];
      int out = 0;

      for(int remaining = vertexCount; remaining > 0; --remaining) {
         int dx = model[vertex + 0] + offsetX - originX;
         int dy = model[vertex + 1] + offsetY - originY;
         // Rotates about the vertical axis by heading around the pivot; only rotX is shifted back
         // down, since rotY feeds the screen x directly.
         int rotX = dx * sinHeading - dy * cosHeading >> 8;
         int rotY = dx * cosHeading + dy * sinHeading;
         // Height is scaled by 2^6 so it matches rotX before the pitch tilt.
         int height = model[vertex + 2] << 6;
         int projY = rotX * cosPitch + height * sinPitch;
         // distance (the zoom) pushes every point away from the viewer; a depth below 524288 is
         // too close to project.
         int depth = rotX * sinPitch - height * cosPitch + distance;
         camera[out + 0] = rotY >> 7;
         camera[out + 1] = projY >> 7;
         camera[out + 2] = depth >> 7;
         // Points too close to the viewer are marked and clipped per face below
         if(depth < 524288) {
            screen[out + 0] = Integer.MIN_VALUE;
         } else {
            // Perspective divide into a 240 by 320 screen centred on (120,160).
            screen[out + 0] = rotY * 240 / depth + 120;
            screen[out + 1] = projY * 240 / depth + 160;
         }

         out += 3;
         vertex += 3;
      }

      // Each face is 4 ints, the first skipped by the ++face below, and one colour per face read
      // from colorIndex.
      int face = model[2];
      int colorIndex = model[3];
      for(int drawn = 0; drawn < faceCount; ++drawn, ++colorIndex) {
         ++face;
         int v1 = model[face + 0];
         int v2 = model[face + 1];
         int v3 = model[face + 2];
         face += 3;
         int x1 = screen[v1 + 0];
         int y1 = screen[v1 + 1];
         int x2 = screen[v2 + 0];
         int y2 = screen[v2 + 1];
         int x3 = screen[v3 + 0];
         int y3 = screen[v3 + 1];
         if(x1 != Integer.MIN_VALUE && x2 != Integer.MIN_VALUE && x3 != Integer.MIN_VALUE) {
            // The cross-product sign keeps faces of one screen winding, which fillScanlines relies
            // on; the range tests drop a triangle only when all three corners are off the same
            // screen edge.
            if((x2 - x1) * (y3 - y2) - (y2 - y1) * (x3 - x2) <= 0 && (x1 >= 0 || x2 >= 0 || x3 >= 0) && (y1 >= 0 || y2 >= 0 || y3 >= 0) && (x1 <= 240 || x2 <= 240 || x3 <= 240) && (y1 <= 320 || y2 <= 320 || y3 <= 320)) {
               fillScanlines(graphics, x1, y1, x2, y2, x3, y3, model[colorIndex]);
            }
         } else {
            // Bit n set: corner n is too close and is clipped to the near plane
            int clipped = 0;
            if(x1 == Integer.MIN_VALUE) {
               clipped = 1;
            }

            if(x2 == Integer.MIN_VALUE) {
               clipped |= 2;
            }

            if(x3 == Integer.MIN_VALUE) {
               clipped |= 4;
            }

            // With all three corners too close the face is skipped; otherwise near corners are
            // moved to depth 4096 along their edges.
            if(clipped != 7) {
               clipCoords[0] = camera[v1 + 0];
               clipCoords[1] = camera[v1 + 1];
               clipCoords[2] = camera[v1 + 2];
               clipCoords[3] = camera[v2 + 0];
               clipCoords[4] = camera[v2 + 1];
               clipCoords[5] = camera[v2 + 2];
               clipCoords[6] = camera[v3 + 0];
               clipCoords[7] = camera[v3 + 1];
               clipCoords[8] = camera[v3 + 2];
               switch(clipped) {
               // One near corner makes a four-sided shape: ax and bx are where its edges to
               // corners 2 and 3 cross the near limit, and the shape is filled as two triangles.
               case 1: {
                  int span = clipCoords[2] - clipCoords[5];
                  // Interpolates to depth 4096: with z1 2048, z2 6144, x1 100, x2 300 the span is
                  // -4096, the offset 2048 * -200 / -4096 = 100, and x = 200 * 240 / 4096 + 120 =
                  // 131.
                  int ax = (clipCoords[0] + (4096 - clipCoords[2]) * (clipCoords[0] - clipCoords[3]) / span) * 240 / 4096 + 120;
                  int ay = (clipCoords[1] + (4096 - clipCoords[2]) * (clipCoords[1] - clipCoords[4]) / span) * 240 / 4096 + 160;
                  if((x2 - ax) * (y3 - y2) - (y2 - ay) * (x3 - x2) <= 0) {
                     int span2 = clipCoords[2] - clipCoords[8];
                     int bx = (clipCoords[0] + (4096 - clipCoords[2]) * (clipCoords[0] - clipCoords[6]) / span2) * 240 / 4096 + 120;
                     int by = (clipCoords[1] + (4096 - clipCoords[2]) * (clipCoords[1] - clipCoords[7]) / span2) * 240 / 4096 + 160;
                     if((ax >= 0 || x2 >= 0 || x3 >= 0) && (ay >= 0 || y2 >= 0 || y3 >= 0) && (ax <= 240 || x2 <= 240 || x3 <= 240) && (ay <= 320 || y2 <= 320 || y3 <= 320)) {
                        fillScanlines(graphics, ax, ay, x2, y2, x3, y3, model[colorIndex]);
                     }

                     if((ax >= 0 || bx >= 0 || x3 >= 0) && (ay >= 0 || by >= 0 || y3 >= 0) && (ax <= 240 || bx <= 240 || x3 <= 240) && (ay <= 320 || by <= 320 || y3 <= 320)) {
                        fillScanlines(graphics, bx, by, ax, ay, x3, y3, model[colorIndex]);
                     }
                  }
                  break;
               }
               // Corner 2 is near; the same split as case 1 with the cut points on its edges to
               // corners 1 and 3.
               case 2: {
                  int span = clipCoords[5] - clipCoords[2];
                  int ax = (clipCoords[3] + (4096 - clipCoords[5]) * (clipCoords[3] - clipCoords[0]) / span) * 240 / 4096 + 120;
                  int ay = (clipCoords[4] + (4096 - clipCoords[5]) * (clipCoords[4] - clipCoords[1]) / span) * 240 / 4096 + 160;
                  if((ax - x1) * (y3 - ay) - (ay - y1) * (x3 - ax) <= 0) {
                     int span2 = clipCoords[5] - clipCoords[8];
                     int bx = (clipCoords[3] + (4096 - clipCoords[5]) * (clipCoords[3] - clipCoords[6]) / span2) * 240 / 4096 + 120;
                     int by = (clipCoords[4] + (4096 - clipCoords[5]) * (clipCoords[4] - clipCoords[7]) / span2) * 240 / 4096 + 160;
                     if((x1 >= 0 || ax >= 0 || bx >= 0) && (y1 >= 0 || ay >= 0 || by >= 0) && (x1 <= 240 || ax <= 240 || bx <= 240) && (y1 <= 320 || ay <= 320 || by <= 320)) {
                        fillScanlines(graphics, x1, y1, ax, ay, bx, by, model[colorIndex]);
                     }

                     if((x1 >= 0 || bx >= 0 || x3 >= 0) && (y1 >= 0 || by >= 0 || y3 >= 0) && (x1 <= 240 || bx <= 240 || x3 <= 240) && (y1 <= 320 || by <= 320 || y3 <= 320)) {
                        fillScanlines(graphics, x1, y1, bx, by, x3, y3, model[colorIndex]);
                     }
                  }
                  break;
               }
               // Two near corners leave a triangle: corners 1 and 2 both slide toward corner 3,
               // the only one in front.
               case 3: {
                  int span = clipCoords[2] - clipCoords[8];
                  x1 = (clipCoords[0] + (4096 - clipCoords[2]) * (clipCoords[0] - clipCoords[6]) / span) * 240 / 4096 + 120;
                  y1 = (clipCoords[1] + (4096 - clipCoords[2]) * (clipCoords[1] - clipCoords[7]) / span) * 240 / 4096 + 160;
                  int span2 = clipCoords[5] - clipCoords[8];
                  x2 = (clipCoords[3] + (4096 - clipCoords[5]) * (clipCoords[3] - clipCoords[6]) / span2) * 240 / 4096 + 120;
                  y2 = (clipCoords[4] + (4096 - clipCoords[5]) * (clipCoords[4] - clipCoords[7]) / span2) * 240 / 4096 + 160;
                  if((x2 - x1) * (y3 - y2) - (y2 - y1) * (x3 - x2) <= 0 && (x1 >= 0 || x2 >= 0 || x3 >= 0) && (y1 >= 0 || y2 >= 0 || y3 >= 0) && (x1 <= 240 || x2 <= 240 || x3 <= 240) && (y1 <= 320 || y2 <= 320 || y3 <= 320)) {
                     fillScanlines(graphics, x1, y1, x2, y2, x3, y3, model[colorIndex]);
                  }
                  break;
               }
               // Corner 3 is near; x3 is replaced by its cut toward corner 2 and bx is its cut
               // toward corner 1.
               case 4: {
                  int span = clipCoords[8] - clipCoords[5];
                  x3 = (clipCoords[6] + (4096 - clipCoords[8]) * (clipCoords[6] - clipCoords[3]) / span) * 240 / 4096 + 120;
                  y3 = (clipCoords[7] + (4096 - clipCoords[8]) * (clipCoords[7] - clipCoords[4]) / span) * 240 / 4096 + 160;
                  if((x2 - x1) * (y3 - y2) - (y2 - y1) * (x3 - x2) <= 0) {
                     int span2 = clipCoords[8] - clipCoords[2];
                     int bx = (clipCoords[6] + (4096 - clipCoords[8]) * (clipCoords[6] - clipCoords[0]) / span2) * 240 / 4096 + 120;
                     int by = (clipCoords[7] + (4096 - clipCoords[8]) * (clipCoords[7] - clipCoords[1]) / span2) * 240 / 4096 + 160;
                     if((x1 >= 0 || x2 >= 0 || x3 >= 0) && (y1 >= 0 || y2 >= 0 || y3 >= 0) && (x1 <= 240 || x2 <= 240 || x3 <= 240) && (y1 <= 320 || y2 <= 320 || y3 <= 320)) {
                        fillScanlines(graphics, x1, y1, x2, y2, x3, y3, model[colorIndex]);
                     }

                     if((x1 >= 0 || bx >= 0 || x3 >= 0) && (y1 >= 0 || by >= 0 || y3 >= 0) && (x1 <= 240 || bx <= 240 || x3 <= 240) && (y1 <= 320 || by <= 320 || y3 <= 320)) {
                        fillScanlines(graphics, bx, by, x1, y1, x3, y3, model[colorIndex]);
                     }
                  }
                  break;
               }
               // Corners 1 and 3 are near and both slide toward corner 2.
               case 5: {
                  int span = clipCoords[2] - clipCoords[5];
                  x1 = (clipCoords[0] + (4096 - clipCoords[2]) * (clipCoords[0] - clipCoords[3]) / span) * 240 / 4096 + 120;
                  y1 = (clipCoords[1] + (4096 - clipCoords[2]) * (clipCoords[1] - clipCoords[4]) / span) * 240 / 4096 + 160;
                  int span2 = clipCoords[8] - clipCoords[5];
                  x3 = (clipCoords[6] + (4096 - clipCoords[8]) * (clipCoords[6] - clipCoords[3]) / span2) * 240 / 4096 + 120;
                  y3 = (clipCoords[7] + (4096 - clipCoords[8]) * (clipCoords[7] - clipCoords[4]) / span2) * 240 / 4096 + 160;
                  if((x2 - x1) * (y3 - y2) - (y2 - y1) * (x3 - x2) <= 0 && (x1 >= 0 || x2 >= 0 || x3 >= 0) && (y1 >= 0 || y2 >= 0 || y3 >= 0) && (x1 <= 240 || x2 <= 240 || x3 <= 240) && (y1 <= 320 || y2 <= 320 || y3 <= 320)) {
                     fillScanlines(graphics, x1, y1, x2, y2, x3, y3, model[colorIndex]);
                  }
                  break;
               }
               // Corners 2 and 3 are near and both slide toward corner 1.
               case 6: {
                  int span = clipCoords[5] - clipCoords[2];
                  x2 = (clipCoords[3] + (4096 - clipCoords[5]) * (clipCoords[3] - clipCoords[0]) / span) * 240 / 4096 + 120;
                  y2 = (clipCoords[4] + (4096 - clipCoords[5]) * (clipCoords[4] - clipCoords[1]) / span) * 240 / 4096 + 160;
                  int span2 = clipCoords[8] - clipCoords[2];
                  x3 = (clipCoords[6] + (4096 - clipCoords[8]) * (clipCoords[6] - clipCoords[0]) / span2) * 240 / 4096 + 120;
                  y3 = (clipCoords[7] + (4096 - clipCoords[8]) * (clipCoords[7] - clipCoords[1]) / span2) * 240 / 4096 + 160;
                  if((x2 - x1) * (y3 - y2) - (y2 - y1) * (x3 - x2) <= 0 && (x1 >= 0 || x2 >= 0 || x3 >= 0) && (y1 >= 0 || y2 >= 0 || y3 >= 0) && (x1 <= 240 || x2 <= 240 || x3 <= 240) && (y1 <= 320 || y2 <= 320 || y3 <= 320)) {
                     fillScanlines(graphics, x1, y1, x2, y2, x3, y3, model[colorIndex]);
                  }
                  break;
               }
               default:
                  break;
               }
            }
         }
      }

   }

   /**
    * Applies the same transform as drawModel to one point and draws a filled circle scaled by
    * depth; a point too close is not drawn.
    */
   private static void drawDisc(Graphics graphics, int x, int y, int z, int radius, int color, int pitchAngle, int headingAngle, int originX, int originY, int distance) {
      int sinPitch = sinTable[pitchAngle & 255] >> 8;
      int cosPitch = sinTable[pitchAngle + 64 & 255] >> 8;
      int sinHeading = sinTable[headingAngle & 255] >> 2;
      int cosHeading = sinTable[headingAngle + 64 & 255] >> 2;
      int dx = x - originX;
      int dy = y - originY;
      int rotX = dx * sinHeading - dy * cosHeading >> 8;
      int rotY = dx * cosHeading + dy * sinHeading;
      int height = z << 6;
      int projY = rotX * cosPitch + height * sinPitch;
      int depth = rotX * sinPitch - height * cosPitch + distance;
      if(depth >= 524288) {
         int screenX = rotY * 240 / depth + 120;
         int screenY = projY * 240 / depth + 160;
         // Size shrinks with depth: radius 6 at depth 3686400 gives 98304 * 240 / 3686400 = 6
         // pixels, and anything under 2 is raised to 2.
         int size = (radius << 14) * 240 / depth;
         if(size < 2) {
            size = 2;
         }

         graphics.setColor(color);
         graphics.fillArc(screenX - size / 2, screenY - size / 2, size, size, 0, 360);
      }

   }

   /**
    * Draws segments lines through segments + 1 points of x, y, z, so a two-point line is passed
    * with segments 1.
    */
   private static void drawPolyline(Graphics graphics, int[] points, int segments, int color, int pitchAngle, int headingAngle, int originX, int originY, int distance) {
      int sinPitch = sinTable[pitchAngle & 255] >> 8;
      int cosPitch = sinTable[pitchAngle + 64 & 255] >> 8;
      int sinHeading = sinTable[headingAngle & 255] >> 2;
      int cosHeading = sinTable[headingAngle + 64 & 255] >> 2;
      int[] screen = screenCoords;
      int out = 0;

      for(int point = 0; point < segments + 1; ++point) {
         int dx = points[point * 3 + 0] - originX;
         int dy = points[point * 3 + 1] - originY;
         int rotX = dx * sinHeading - dy * cosHeading >> 8;
         int rotY = dx * cosHeading + dy * sinHeading;
         int height = points[point * 3 + 2] << 6;
         int projY = rotX * cosPitch + height * sinPitch;
         int depth = rotX * sinPitch - height * cosPitch + distance;
         // Apart from the first, points with y at or below 0 are hidden along with points too
         // close, and any segment touching a hidden point is skipped.
         if(depth >= 524288 && (point == 0 || points[point * 3 + 1] > 0)) {
            screen[out + 0] = rotY * 240 / depth + 120;
            screen[out + 1] = projY * 240 / depth + 160;
         } else {
            screen[out + 0] = Integer.MIN_VALUE;
         }

         out += 3;
      }

      // Sets the colour directly, which is why drawModel resets the cached currentColor.
      graphics.setColor(color);

      for(int segment = 0; segment < segments; ++segment) {
         if(screen[segment * 3 + 0] != Integer.MIN_VALUE && screen[(segment + 1) * 3 + 0] != Integer.MIN_VALUE) {
            graphics.drawLine(screen[segment * 3 + 0], screen[segment * 3 + 1], screen[(segment + 1) * 3 + 0], screen[(segment + 1) * 3 + 1]);
         }
      }

   }

   /**
    * Keys act only in phase 6; pitch is held in -65 to 0, while heading is not clamped because
    * every use masks it with 255.
    */
   public static void onKey(int key) {
      switch(key) {
      case 1:
         if(phase == 6) {
            --pitch;
            if(pitch < -65) {
               pitch = -65;
            }
         }
         break;
      case 2:
         if(phase == 6) {
            ++pitch;
            if(pitch > 0) {
               pitch = 0;
            }
         }
         break;
      case 4:
         if(phase == 6) {
            --heading;
         }
         break;
      case 8:
         if(phase == 6) {
            ++heading;
         }
      }

   }
}
