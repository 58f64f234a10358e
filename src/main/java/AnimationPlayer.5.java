public final class AnimationPlayer
{
	// Static variables
	public static boolean enabled = true;
	
	public static int speed = 4;
	
	public static int selectedItem;
	
	public static byte unlockedPages = 0;
	
	public static byte[][] dataRows;
	
	public static int[][] pairs;
	public static int[][] entries;
	
	public static int[][] stats;
	
	public static int levelCounter = 0;
	
	public static byte alignY;
	public static byte bank;
	public static byte awaySide;
	public static boolean twoFXEffect = false;
	
	public static byte[] paletteData;
	
	public static byte lockState;
	public static boolean autoPlay;
	
	public static byte roundScore;
	
	public static byte cellSize;
	public static byte cellStep;
	
	public static boolean bonusEnabled;
	
	public static int[] order;
	
	public static int lastDir;
	public static boolean fastMode = true;
	private static int lastKey = -1;
	
	public static int changed;
	
	public static int lineCount;
	public static int activeItem;
	public static int bonusCount;
	
	public static int[] globals;
	public static int[] locals;
	public static int currentIndex;
	private static int returnScreen;
	private static int[] timers = new int[10];
	public static boolean keyHeld;
	public static byte firstIndex;
	private static byte pendingState;
	private static boolean flagB;
	
	// Key Pressed: updates the locals, globals and menu state of the given screen group
	// and returns the (possibly cleared) key flags
	private static int processInput(int group, int event, int otherFlags, int action){
		
		switch( group ) {
			case 1:
				switch( action ) {
					case 45:
						DemoManager.isDemoMode();
						break;
					case 46:
						if(DemoManager.isDemoMode()){
							locals[4] = 0;

							locals[7] = 6;
							if(MainCanvas.alternateLayout)
								locals[ 9] = 2;
							else
								locals[ 9] = 1;

							locals[12] = 1;
						}else{
							if((otherFlags & 2) != 0){
								if(locals[7] > 5)
									locals[7] = 0;
							}
							if((otherFlags & 1) != 0){
								if(locals[7] < 0)
									locals[7] = 5;
							}
						}
						if(locals[8] < 3){
							globals[6] = 1;
							locals[6] = 1;
						}
						break;
					case 49:
						if(( otherFlags & 0x40 ) != 0 ){
							// Swap the two selected entries
							order[ firstIndex ] ^= order[ pendingState ];
							order[ pendingState ] ^= order[ firstIndex ];
							order[ firstIndex ] ^= order[ pendingState ];

							setAnimation( 23 );
						}
						break;
					case 50:
						{
							int index = locals[ 23 ];
							int FX = bank * 18 * 8 + order[ index ] * 8;
							currentIndex = index;

							locals[ 19 ] = ( ( paletteData[ FX + 4 ] + paletteData[ FX + 5 ] + paletteData[ FX + 6 ] ) / 3 );
							locals[ 20 ] = ( ( ( paletteData[ FX + 0 ] & 0x7F ) + paletteData[ FX + 1 ] + paletteData[ FX + 2 ] ) / 3 );
							locals[ 21 ] = ( ( ( paletteData[ FX + 0 ] & 0x7F ) + paletteData[ FX + 1 ] + paletteData[ FX + 5 ] ) / 3 );

							if(( otherFlags & 0x80 ) != 0 ){
								if(!keyHeld){
									firstIndex = ( byte )currentIndex;
									keyHeld = true;
								}else{
									if(firstIndex != ( byte )currentIndex){
										pendingState = ( byte )currentIndex;
										int firstFX = bank * 18 * 8 + order[ firstIndex ] * 8;
										int currentFX = bank * 18 * 8 + order[ pendingState ] * 8;

										if(( paletteData[ firstFX + 7 ] == 4 && pendingState > 10 ) || ( paletteData[ currentFX + 7 ] == 4 && firstIndex > 10 )){
											setAnimation( 25 );
										}else{
											setAnimation( 24 );
										}
									}else{
										keyHeld = false;
									}
								}
							}
						}
						break;
					case 51:

						if(( otherFlags & 0x40 ) != 0 && lastKey == -1 ){
							lastKey = ( int )System.currentTimeMillis();
							lastDir = ( int )System.currentTimeMillis();
							locals[ 32 ] = 0;

						}

						if(lastKey != -1 ){
							changed = 1;

							if((( int )System.currentTimeMillis() - lastDir ) >= 0 ){
								if( locals[ 32 ] == 1 )
									locals[ 32 ] = 0;
								else
									locals[ 32 ] = 1;

								lastDir = ( int )System.currentTimeMillis();
							}

							if((( int )System.currentTimeMillis() - lastKey ) >= 0 ){
								lastKey = -1;

								if(twoFXEffect){
									awaySide = ( byte )globals[ 13 ];

									setAnimation( 23 );
								}
							     else{
									twoFXEffect = true;

									bank = ( byte )globals[ 13 ];
									setAnimation( 12 );
								}
							}
						}else{
							if(( otherFlags & 4 ) != 0 ){
								if(( lockState == 0 ) && ( twoFXEffect ) && (( locals[ 13 ]) == bank )){
									locals[ 13 ]--;
								}

								if(locals[ 13 ] < 0 )
									locals[ 13 ] = 15;
							}else if(( otherFlags & 8 ) != 0 ){
								if(( lockState == 0 ) && ( twoFXEffect ) && (( locals[ 13 ]) == bank )){
									locals[ 13 ]++;
								}

								if(locals[ 13 ] > 15 )
									locals[ 13 ] = 0;
							}

							int bright = 0,light = 0,backlight = 0;
							for( int i=0;i < 18;i++ ){
								int base = locals[ 13 ] * 18 * 8 + i * 8;
								bright += ( paletteData[ base + 4 ] + paletteData[ base + 5 ] + paletteData[ base + 6 ] ) / 3;
								light += ( ( paletteData[ base + 0 ] & 0x7F ) + paletteData[ base + 1 ] + paletteData[ base + 2 ] ) / 3;
								backlight += ( ( paletteData[ base + 0 ] & 0x7F ) + paletteData[ base + 1 ] + paletteData[ base + 5 ] ) / 3;
							}
							locals[ 19 ] = bright / 11;
							locals[ 20 ] = light / 11;
							locals[ 21 ] = backlight / 11;
						}

						break;
					case 52:
						for( int s=0;s < 4;s++ ){
							sortRow( s );
						}

						if(( cellSize == 3 ) || ( cellSize == 4 ))
							locals[ 150 ] = 0;
						else
							locals[ 150 ] = 1;

						if( timers[ 1 ] <= 0 ){
							locals[ 151 ] = 0;
							locals[ 152 ] = 1;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 151 ] = 1;
							locals[ 152 ] = 0;

							changed = 1;
						}

						if(( otherFlags & 4 ) != 0 ){
							locals[ 15 ]--;
							if(locals[ 15 ] < 0 ){
								locals[ 15 ] = cellStep - 1;

							}
						}
						if(( otherFlags & 8 ) != 0 ){
							locals[ 15 ]++;
							if(locals[ 15 ] > ( cellStep - 1 ))
								locals[ 15 ] = 0;

						}

						for( int i=0;i < 4;i++ ){
							locals[ i ] = dataRows[ locals[ 15 ]][ i ];

							if(locals[ i ] > -1 ){
								locals[ 100 + i ] = 1;
								locals[ 10 + i ] = stats[ dataRows[ locals[ 15 ]][ i ]][ 0 ];

								locals[ 20 + i ] = 0;
								locals[ 30 + i ] = 0;
								for( int k=0;k < 16;k++ ){
									locals[ 20 + i ] += ( stats[ dataRows[ locals[ 15 ]][ i ]][ 1 ] >> k ) & 0x01;
									locals[ 30 + i ] += ( stats[ dataRows[ locals[ 15 ]][ i ]][ 2 ] >> k ) & 0x01;
								}

								locals[ 40 + i ] = stats[ dataRows[ locals[ 15 ]][ i ]][ 3 ];
								locals[ 50 + i ] = stats[ dataRows[ locals[ 15 ]][ i ]][ 4 ];

								locals[ 60 + i ] = ( ( stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] ) >> 16 );

								locals[ 70 + i ] = ( ( ( stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] < 0 ) ? -stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] : stats[ dataRows[ locals[ 15 ]][ i ]][ 5 ] ) & 0xFFFF ) * 1000 >> 16;

							}else{
								locals[ 100 + i ] = 0;

							}
						}

						break;
					case 53:
						{
							if( locals[ 25 ] < 3 )
								locals[ 152 ] = 1;
							else
								locals[ 152 ] = 0;

							if( locals[ 25 ] > 0 )
								locals[ 151 ] = 1;
							else
								locals[ 151 ] = 0;

							int a = 0,b = 0;
							if( alignY == 1 ){
								a = 0;
								b = 4;
							}else{
								a = 5;
								b = 9;
							}

							if((( otherFlags & 1 ) != 0 ) || (( otherFlags & 2 ) != 0 )){
								if( locals[ 16 ] > b )
									locals[ 16 ] = a;
								else if( locals[ 16 ] < a )
									locals[ 16 ] = b;
							}
						}
						break;
					case 54:
						if(( cellSize != 3 ) && ( cellSize != 4 )){
							if(( otherFlags & 4 ) != 0 ){
								locals[ 4 ]--;

								if(locals[ 4 ] < 0 ){
									locals[ 4 ] = cellStep - 1;

								}

								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = pairs[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = pairs[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = pairs[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = pairs[ locals[ 4 ]][ lvl + 3 ];
								}
							}
							if(( otherFlags & 8 ) != 0 ){
								locals[ 4 ]++;

								if(locals[ 4 ] > ( cellStep - 1 ))
									locals[ 4 ] = 0;

								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = pairs[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = pairs[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = pairs[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = pairs[ locals[ 4 ]][ lvl + 3 ];
								}
							}
						}

						if(( otherFlags & 1 ) != 0 ){
							locals[ 1 ]--;
							if( locals[ 1 ] < 1 ){
								locals[ 1 ] = levelCounter + 1;

								if(!autoPlay){
									if( locals[ 0 ] == 1 ){
										locals[ 0 ]--;
									}
								}

								setAnimation( 21 );

								MainCanvas.keyState = 0;
								MainCanvas.resetKeys();
							}else{
								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = pairs[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = pairs[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = pairs[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = pairs[ locals[ 4 ]][ lvl + 3 ];
								}
							}
						}
						if(( otherFlags & 2 ) != 0 ){
							locals[ 1 ]++;
							if( locals[ 1 ] > levelCounter ){
								locals[ 1 ] = 1;

								if( autoPlay ){
									returnScreen = 18;
									setAnimation( 19 );

									MainCanvas.keyState = 0;
									MainCanvas.resetKeys();
								}else if(( cellSize != 3 ) && ( cellSize != 4 )){
									setAnimation( 20 );

									MainCanvas.keyState = 0;
									MainCanvas.resetKeys();
								}else{
									setAnimation( 21 );

									MainCanvas.keyState = 0;
									MainCanvas.resetKeys();
								}
							}else{
								int lvl;
								if(( cellSize != 3 ) && ( cellSize != 12 )){
									lvl = ( locals[ 1 ] - 1 ) * 4;
									if( lvl > 8 )
										lvl = 0;
								}else{
									lvl = ( locals[ 1 ] - 1 ) * 2;
									if( lvl > 4 )
										lvl = 0;
								}

								locals[ 10 ] = pairs[ locals[ 4 ]][ lvl + 0 ];
								locals[ 20 ] = pairs[ locals[ 4 ]][ lvl + 1 ];

								if(( cellSize != 3 ) && ( cellSize != 12 )){
									locals[ 11 ] = pairs[ locals[ 4 ]][ lvl + 2 ];
									locals[ 21 ] = pairs[ locals[ 4 ]][ lvl + 3 ];
								}
							}
						}

						break;
					case 57:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 17 ] == 1 ){
								MainCanvas.soundEnabled = false;
								MainCanvas.stopSound( 1 );

							}else{
								MainCanvas.soundEnabled = true;

								if( MainCanvas.currentMusic != -1 )
									MainCanvas.playSound( 3, MainCanvas.currentMusic );
								else
									MainCanvas.playSound( 3, 0 );
							}
						}
						break;
					case 58:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 18 ] == 1 )
								MainCanvas.vibrationEnabled = false;
							else{
								MainCanvas.vibrationEnabled = true;
								MainCanvas.vibrate( 250 );
							}
						}
						break;
					case 59:
						DemoManager.isDemoMode();
						break;
					case 60:
						DemoManager.isDemoMode();
						break;
					case 63:
						if( locals[ 30 ] < 2 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 30 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 64:
						if( locals[ 26 ] < 5 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 26 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 65:
						if( locals[ 28 ] < 2 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 28 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 66:
						if( locals[ 29 ] < 2 )
							locals[ 152 ] = 1;
						else
							locals[ 152 ] = 0;

						if( locals[ 29 ] > 0 )
							locals[ 151 ] = 1;
						else
							locals[ 151 ] = 0;
						break;
					case 69:
						DemoManager.isDemoMode();
						break;
					case 70:
						selectedItem = currentIndex;
						break;
					case 71:
						selectedItem = currentIndex;
						break;
					case 72:
						{
							int page = ( locals[ 210 ] - 1 ) * 8;
							if( unlockedPages >= 1 ){
								locals[ 100 ] = 1;
								locals[ 101 ] = 1;
								for( int i=0;i < 8;i++ ){
									locals[ i ] = entries[ page + i ][ 0 ];
									locals[ i + 24 ] = entries[ page + i ][ 1 ];
								}
							}else{
								locals[ 100 ] = 0;
								locals[ 101 ] = 1;
							}

							if(( otherFlags & 1 ) != 0 ){
								locals[ 210 ]--;
								if( locals[ 210 ] < 1 ){
									returnScreen = 19;
									flagB = false;
									setAnimation( 18 );

									MainCanvas.keyState = 0;
									MainCanvas.resetKeys();
								}else{
									int nextPage = ( locals[ 210 ] - 1 ) * 8;
									if( unlockedPages >= 1 ){
										locals[ 100 ] = 1;
										locals[ 101 ] = 1;
										for( int i=0;i < 8;i++ ){
											locals[ i ] = entries[ nextPage + i ][ 0 ];
											locals[ i + 24 ] = entries[ nextPage + i ][ 1 ];
										}
									}else{
										locals[ 100 ] = 0;
										locals[ 101 ] = 1;
									}
								}
							}
							if(( otherFlags & 2 ) != 0 ){
								locals[ 210 ]++;
								if( locals[ 210 ] > 3 ){
									setAnimation( 20 );

									MainCanvas.keyState = 0;
									MainCanvas.resetKeys();
								}else{
									int nextPage = ( locals[ 210 ] - 1 ) * 8;
									if( unlockedPages >= 1 ){
										locals[ 100 ] = 1;
										locals[ 101 ] = 1;
										for( int i=0;i < 8;i++ ){
											locals[ i ] = entries[ nextPage + i ][ 0 ];
											locals[ i + 24 ] = entries[ nextPage + i ][ 1 ];
										}
									}else{
										locals[ 100 ] = 0;
										locals[ 101 ] = 1;
									}
								}
							}
						}
						break;
					case 73:
						if(( otherFlags & 1 ) != 0 ){
							int next;
							if( autoPlay ){
								returnScreen = 20;
								next = 19;
							}else{
								returnScreen = 20;
								flagB = false;
								next = 18;
							}
							setAnimation( next );

							MainCanvas.keyState = 0;
							MainCanvas.resetKeys();
						}
						if(( otherFlags & 2 ) != 0 ){
							setAnimation( 21 );

							MainCanvas.keyState = 0;
							MainCanvas.resetKeys();
						}
						break;
					case 74:
						if(( otherFlags & 1 ) != 0 ){
							int next;
							if(( cellSize != 3 ) && ( cellSize != 4 )){
								next = 20;
							}else{
								returnScreen = 21;
								flagB = false;
								next = 18;
							}
							setAnimation( next );

							MainCanvas.keyState = 0;
							MainCanvas.resetKeys();
						}
						if(( otherFlags & 2 ) != 0 ){
							returnScreen = 21;
							flagB = true;
							setAnimation( 18 );

							MainCanvas.keyState = 0;
							MainCanvas.resetKeys();
						}
						break;
				}
				break;
			case 2:
				switch( action ) {
					case 10:
						if(( otherFlags & 4 ) != 0 ){
							if( locals[ 2 ] < 0 )
								locals[ 2 ] = 15;
						}
						if(( otherFlags & 8 ) != 0 ){
							if( locals[ 2 ] > 15 )
								locals[ 2 ] = 0;
						}
						break;
				}
				break;
			case 3:
				byte state = 0;

				state = ( byte )( roundScore / 10 );
				if( state < 0 )
					state = 0;

				byte stop[] = new byte[] { 2,3,5,6,8,10 };
				byte lx[] = new byte[] { 1,1,2,2,2,2 };
				byte lxIdx[] = new byte[] { 1,1,2,3,4,5 };
				byte lxStop[][] = new byte[][] { { 5,9,17,25,33,41 }, { 7,11,19,28,37,46 } };

				switch( action ) {
					case 46:
						if( bonusEnabled
								&& (( GameScreen2.lastInput == 0 && GameScreen2.baseLevel < stop[ state ])
									|| (( GameScreen2.lastInput == 1 || GameScreen2.lastInput == 2 ) && GameScreen2.levelIndex <= lxIdx[ state ]))
								&& GameScreen2.lastInput != 3 ){
							if( locals[ 3 ] > 3 && locals[ 3 ] < 10 ){
								if( locals[ 4 ] == 0 )
									locals[ 3 ] = 10;
								else
									locals[ 3 ] = 3;
							}

							if( locals[ 3 ] > 21 )
								locals[ 3 ] = 15;
							else if( locals[ 3 ] > 15 )
								locals[ 3 ] = 0;
						}

						if( locals[ 3 ] > 9 )
							locals[ 4 ] = 1;
						else
							locals[ 4 ] = 0;

						GameScreen2.menuChoice = ( byte )locals[ 3 ];

						if(( otherFlags & 0x20 ) != 0 )
							otherFlags = 0;
						break;
					case 47:
						if( timers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						if(GameScreen2.rank == 0){

							if(( otherFlags & 0x40 ) != 0 ){

								if( GameScreen2.cellSprites[ 0 ][currentIndex] != GameScreen2.currentCell){


									GameScreen2.currentCell = GameScreen2.cellSprites[ 0 ][currentIndex];
									GameScreen2.cellInfo[ 0 ][ GameScreen2.currentCell * 4 + 0 ]++;

									GameScreen2.prepareShape();

									if( GameScreen2.rank == 0 ){

										GameScreen2.level = 6;

										if( bonusEnabled && ( GameScreen2.baseLevel > ( stop[ state ] - 1 ))){
											switch( GameScreen2.lastInput ) {
												case 0:
													if( GameScreen2.baseLevel == lxStop[ 0 ][ state ]){
														GameScreen2.lastInput = 1;
														GameScreen2.hasInput = true;
														GameScreen2.levelIndex = 0;
														setAnimation( 16 );
													}else{
														setAnimation( 12 );
													}

													break;
												case 1:
													if( GameScreen2.baseLevel == lxStop[ 1 ][ state ]){
														GameScreen2.lastInput = 2;
														GameScreen2.hasInput = true;
														GameScreen2.levelIndex = 0;
														setAnimation( 16 );
													}else if( GameScreen2.levelIndex == lxIdx[ state ]){
														GameScreen2.hasInput = false;
														setAnimation( 16 );
													}else{
														if(( lx[ state ] == 2 ) && ( GameScreen2.levelIndex > lxIdx[ state ])){
															setAnimation( 12 );
														}else{
															setAnimation( fastMode ? 0 : 1 );

															GameScreen2.setScreen( (byte)8 );
															MainCanvas.transitionDelay = 100;
														}
													}
													break;
												case 2:
													if( GameScreen2.levelIndex == lxIdx[ state ]){
														GameScreen2.hasInput = false;
														setAnimation( 16 );
													}else{
														setAnimation( fastMode ? 0 : 1 );

														GameScreen2.setScreen( (byte)8 );

														MainCanvas.transitionDelay = 100;
													}
													break;
												case 3:
													setAnimation( fastMode ? 0 : 1 );

													GameScreen2.setScreen( (byte)8 );
													MainCanvas.transitionDelay = 100;
													break;
												default:
													break;
											}
										}else{
											setAnimation( fastMode ? 0 : 1 );

											GameScreen2.setScreen( (byte)8 );

											MainCanvas.transitionDelay = 100;
										}
									}else{
										GameScreen2.setScreen( (byte)14 );
										MainCanvas.transitionDelay = 100;
									}
								}
							}
						}else{

							currentIndex = GameScreen2.indexInList( GameScreen2.currentCell );
						}

						break;
					case 48:
						if( timers[ 5 ] > 0 )
							locals[ 120 ] = 1;
						else
							locals[ 120 ] = 0;

						if( timers[ 5 ] < timers[ 7 ] )
							locals[ 121 ] = 1;
						else
							locals[ 121 ] = 0;

						changed = 1;
						break;
					case 49:
						if( timers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						break;
					case 50:
						locals[ 120 ] = 1;
						locals[ 121 ] = 1;

						if( timers[ 1 ] <= 0 ){
							locals[ 104 ] = 1;
							locals[ 101 ] = 0;

							changed = 1;
						}
						if( timers[ 1 ] > 0 ){
							locals[ 104 ] = 0;
							locals[ 101 ] = 1;

							changed = 1;
						}
						break;
					case 51:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 5 ] == 1 ){
								MainCanvas.soundEnabled = false;
								MainCanvas.stopSound( 4 );

							}else{
								MainCanvas.soundEnabled = true;

								MainCanvas.playSound( 5, 1 );
							}
						}
						break;
					case 52:
						if(( otherFlags & 1 ) != 0 || ( otherFlags & 2 ) != 0 ){
							if( locals[ 6 ] == 1 )
								MainCanvas.vibrationEnabled = false;
							else{
								MainCanvas.vibrationEnabled = true;

								MainCanvas.vibrate( 250 );
							}
						}
						break;
					case 54:
						if( activeItem > 0 )
							locals[ 0 ] = 1;
						else
							locals[ 0 ] = 0;

						if( activeItem + bonusCount < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
					case 55:
						if( activeItem > 0 )
							locals[ 0 ] = 1;
						else
							locals[ 0 ] = 0;

						if( activeItem + bonusCount < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
					case 56:
						if( activeItem > 0 )
							locals[ 0 ] = 1;
						else
							locals[ 0 ] = 0;

						if( activeItem + bonusCount < lineCount )
							locals[ 1 ] = 1;
						else
							locals[ 1 ] = 0;

						changed = 1;
						break;
				}
				break;
		}

		return otherFlags;
		
	} // processInput

}
