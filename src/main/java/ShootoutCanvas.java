/*
 * Runs a one-on-one basketball match on an MIDP Canvas, with three-point and dunk mini-games
 * between rounds, as a state machine that keyPressed and paint drive together. keyPressed only
 * changes fields such as inputDir, playState and the shot target. paint draws each frame and also
 * advances the game: it moves sprites, steers the rival, flies the ball, decides makes and misses,
 * adds points and switches possession through resetPlay. Timing is read from
 * gameManager.gameTickTask (frameCounter, flightTicks, jumpHeight, defenderJumpHeight), and this
 * class zeroes those counters at each transition so that banners and throws wait a fixed number of
 * ticks. All drawing helpers shift y down 20 pixels, so game coordinates start below a top strip.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Handles its own commands, since the constructor registers this object as the command listener.
 */
public class ShootoutCanvas extends Canvas implements CommandListener {
    public GameManager gameManager;
    /**
     * nextInt() can return negative values, so every nextInt() % n below gives a remainder from
     * -(n-1) to n-1, and the random ranges worked out in this class depend on that.
     */
    private Random random = new Random(); 
    /**
     * Set at the start of each paint so the private draw helpers can draw without a Graphics
     * argument; it only holds a usable context during paint.
     */
    Graphics graphics;
   
    Command menuCommand= new Command("Menu", Command.BACK, 1);
    Command backCommand = new Command("back", Command.BACK, 0);

    public boolean shownOnce = false;
    
    /**
     * state codes used by paint are 0 intro, 1 ready, 2 match, 3 pause, 5 round won, 6 end, 7
     * three-point level, 8 tip-off and 9 dunk level; prevState keeps the state that pause returns
     * to; timeLeft is drawn as minutes and seconds and shotClock as two digits.
     */
    int state, prevState, myScore, rivalScore, timeLeft = 90, shotClock;
    /**
     * Player position in game coordinates (screen y minus 20); prevPlayerX/Y are copied each match
     * frame before movement; inputDir holds a direction constant and stays set after a key, so the
     * player keeps moving 4 pixels per paint until it changes.
     */
    int playerX, playerY, prevPlayerX, prevPlayerY, inputDir;
    /**
     * playState codes are 1 holding the ball, 2 defending, 3 jumping with the ball, 4 jumping to
     * block, 5 foul, 6 block made, 7 free throw, 8 dunk, 9 goal and 10 miss; targetX/targetY give
     * the ball position while it is held and its launch point once busy is 1, which means a ball
     * is in flight.
     */
    int playState, targetX, targetY, busy;
    /**
     * Rival position and facing, in the same coordinates and using the same direction constants as
     * the player.
     */
    int defenderX, defenderY, prevDefenderX, prevDefenderY, defenderDir;
    /**
     * defenderState mirrors playState: 1 has the ball, 2 defending, 3 shooting, 4 jumping to
     * block, 5 foul, 6 block, 7 free throw, 9 goal and 10 miss; round selects the banner title and
     * the mini-game; aiLeg and aiRange fields hold the rival's two-leg drive; meterMark is the
     * free-throw sweet spot.
     */
    int defenderState, round = 1, tipFlag, aiLegA, aiLegB, aiRangeA, aiRangeB, meterMark;
    /**
     * countdown counts paints after the tip-off slide; shotCount counts releases in the
     * three-point level and selects the shooting spot.
     */
    int countdown = 5, shotCount, unusedCounter;
    /**
     * Flips on every free-throw release and starts true: the first throw sets it false so a second
     * throw follows, and the second sets it true so possession then ends.
     */
    boolean toggle = true;
    
    /**
     * Direction codes shared by inputDir and defenderDir; DIR_NONE means standing still.
     */
    static final int DIR_NONE = 0, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, DIR_UP_LEFT = 5, DIR_UP_RIGHT = 6, DIR_DOWN_LEFT = 7, DIR_DOWN_RIGHT = 8;
    static final int MOVE_LEFT = 1, MOVE_RIGHT = 2, MOVE_UP = 3, MOVE_DOWN = 4, SHOOT_KEY = 5, PASS_KEY = 6, FAKE_KEY = 7, STEAL_KEY = 8, BLOCK_KEY = 9, JUMP_KEY = 10;
    /**
     * STATE_READY (1) also serves as the playState and defenderState value meaning that side holds
     * the ball.
     */
    static final int STATE_INTRO = 0, STATE_READY = 1;
    /**
     * SPRITE_JUMP (2) and SPRITE_SHOOT (3) are used as defenderState values: 2 is the rival
     * defending and 3 the rival shooting.
     */
    static final int SPRITE_IDLE = 0, SPRITE_RUN = 1, SPRITE_JUMP = 2, SPRITE_SHOOT = 3, SPRITE_DUNK = 4, SPRITE_BLOCK = 5, SPRITE_STEAL = 6, SPRITE_PASS = 7, SPRITE_FEINT = 8, SPRITE_FOUL = 9;


    public ShootoutCanvas(GameManager gameManager)    {
        this.gameManager = gameManager;
        timeLeft=90;
        defenderState=STATE_READY;
        
        state=STATE_INTRO;
        round = 1;
        // Clears the manager's newScore when a new match canvas is built.
        gameManager.newScore = 0;
        
        // playState is still 0 here and defenderState is 1, so resetPlay takes its second branch:
        // the player gets the ball at (64,110) and the rival defends from (64,80).
        resetPlay();
        
        addCommand(backCommand);
        addCommand(menuCommand);
        setCommandListener(this);
    }

    /**
     * Returns to the state that hideNotify saved when the canvas was hidden, then requests a
     * frame.
     */
    protected void showNotify()    {
        if (state == 3) state=prevState;
        repaint();
    }

    protected void hideNotify()    {
        // prevState is saved only when the game is not already paused, so hiding a paused game
        // keeps the state from before the pause instead of storing the pause itself.
        if (state != 3) prevState=state;
        state=3;
    }

    /**
     * Menu while playing saves the current state, marks a resumable game on the manager and shows
     * the menu canvas; Menu while paused resumes play instead.
     */
    public void commandAction(Command c, Displayable d) {
        if (c==menuCommand) {
            if (state != 3) {
                gameManager.state=GameManager.STATE_MENU;
                prevState=state;
                gameManager.hasSavedGame = true;
                // The menu canvas is created once and then reused on later visits.
                if (gameManager.menuCanvas == null) {
                    gameManager.menuCanvas=new MenuCanvas(gameManager);
                }
                gameManager.display.setCurrent(gameManager.menuCanvas);
            } else if (state == 3) {
                state=prevState;
            }
        }
    }

    protected void keyPressed(int code) {
        // Match input is ignored while the rival takes free throws (defenderState 7); direction
        // keys are ignored during a jump (playState 3), so the player cannot steer in the air, and
        // each negative code is accepted as an alternative to the keypad digit for the same
        // direction.
        if (state == 2 && defenderState != 7) {
            // vertical
            if(( code == -1 || code == KEY_NUM2)&&(playState!=3))
                inputDir = UP;
            else if(( code == -2 || code == KEY_NUM8)&&(playState!=3))
                inputDir = DOWN;
            else if(( code == -3 || code == KEY_NUM4)&&(playState!=3))
                inputDir = LEFT;
            else if(( code == -4 || code == KEY_NUM6)&&(playState!=3))
                inputDir = RIGHT;
            // diagonal
            else if( code == KEY_NUM1 && (playState!=3))
                inputDir = DIR_UP_LEFT;
            else if( code == KEY_NUM3 && (playState!=3))
                inputDir = DIR_UP_RIGHT;
            else if( code == KEY_NUM7 && (playState!=3))
                inputDir = DIR_DOWN_LEFT;
            else if( code == KEY_NUM9 && (playState!=3))
                inputDir = DIR_DOWN_RIGHT;
            
            // The fire key's meaning depends on playState: start a jump, start a block, release or
            // dunk, complete a block, or throw a free throw.
            if(( code == KEY_NUM5 || code == -5 )) {
                // Jumping is only allowed while no ball is in flight; jumpStep 2 and jumpHeight 0
                // start the jump on the tick task.
                if(playState==STATE_READY && busy==0) {
                    playState=3;
                    gameManager.gameTickTask.jumpStep = 2;
                    gameManager.gameTickTask.jumpHeight = 0;
                    gameManager.sfxPlayers[3].start();
                } else if(playState==2) {
                    playState=4;
                    gameManager.gameTickTask.jumpHeight = 0;
                } else if(playState==3 && busy==0) {
                    // The dunk box is x 60 to 68 and y 60 to 70, around the point (64,65) that the
                    // shot-distance test also uses.
                    if( (playerX<=68 && playerX>=60) && (playerY<=70 && playerY>=60 )) { //dunk, tip
                        playState = 8; //move to dunk state
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[5].start();
                    } else {
                        // The make or miss is decided when the flight ends, by testing whether
                        // targetX is a multiple of 6; targetY starts the ball 4 pixels above the
                        // player.
                        busy=1;
                        gameManager.gameTickTask.flightTicks = 0;
                        targetY = playerY-4;
                        // Release at jumpHeight 8 aims at a multiple of 6, which is a make. Beyond
                        // 42 pixels from (64,65) (42 squared is 1764), a random -1, 0 or 1 is
                        // added and only 0 keeps the make; for example playerX 100 gives 96, and
                        // 96 + 1 = 97 has 97 % 6 = 1, a miss.
                        if (gameManager.gameTickTask.jumpHeight == 8) {
                            if((64-playerX)*(64-playerX)+(65-playerY)*(65-playerY) > 1764) {
                                targetX = (playerX/6)*6+(random.nextInt()%2);
                            } else {
                                targetX = (playerX/6)*6;
                            }
                        } else if (gameManager.gameTickTask.jumpStep > 0) {
                            targetX = (playerX/6)*6+4;
                        } else if (gameManager.gameTickTask.jumpStep < 0) {
                            targetX = (playerX/6)*6-4;
                        }
                    }
                } else if(playState==4) {
                    // A block needs the player's own jump at height 8, the rival within 14 pixels
                    // on both axes, and the rival in the middle of a shot (defenderState 3).
                    if(gameManager.gameTickTask.jumpHeight == 8 && playerX-defenderX<15 && playerX-defenderX>-15 && (playerY-defenderY)>-15 && (playerY-defenderY)<15 && defenderState==SPRITE_SHOOT) {  // block shot
                        playState=6; //move of successful block
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[2].start();
                    }
                } else if(playState==7 && busy!=1) {
                    busy=1;
                    gameManager.gameTickTask.flightTicks = 0;
                    targetY = playerY -4;
                    if (meterMark != gameManager.gameTickTask.frameCounter && meterMark != gameManager.gameTickTask.frameCounter-1) {
                        if (random.nextInt()%2 == 0) {
                            targetX = 56;
                        } else {
                            targetX = 64;
                        }
                    } else {
                        targetX = 60;
                    }
                    
                    // The toggle flip marks one of the two free throws as used, and the goal and
                    // miss handlers in paint read it.
                    if (toggle) {
                        toggle=false;
                    } else {
                        toggle=true;
                    }
                }
            }
            
            // Runs after every match key press: nextInt() % (round*4) is 0 with probability
            // 1/(4*round), for example 1 in 8 in round 2. When that happens a defending rival
            // starts a block jump.
            if (random.nextInt()%(round*4)==0 && defenderState==2) {
                defenderState=4;
            }
        
    	} else if (state==7 && ( code == -5 || code == KEY_NUM5 )) { //three point level
            // In the three-point level, a second fire press releases with the same timing rule but
            // without the distance randomness. shotCount counts every release, made or missed, and
            // paint moves the shooting spot every 5 shots.
            if(playState==3 && busy==0) {
                busy=1;
                gameManager.gameTickTask.flightTicks = 0;
                targetY = playerY-4;
                if (gameManager.gameTickTask.jumpHeight == 8) {
                    targetX = (playerX/6)*6;
                } else if (gameManager.gameTickTask.jumpStep > 0) {
                    targetX = (playerX/6)*6+4;
                } else if (gameManager.gameTickTask.jumpStep < 0) {
                    targetX = (playerX/6)*6-4;
                }
                shotCount++;
            } else if(busy==0) {
                playState=3;
                gameManager.gameTickTask.jumpHeight = 0;
                gameManager.sfxPlayers[3].start();
            }
        } else if (state==9) { //dunk level
            if( code == -1 || code == KEY_NUM2 ) {
                inputDir = UP;
            } else if(( code == -5 || code == KEY_NUM5 ) && (playerY<=90)) {
                if(playState==3 && busy==0) {
                    if( (playerX<=68 && playerX>=60) && (playerY<=70 && playerY>=62) && (gameManager.gameTickTask.frameCounter%5)==2) { //dunk, tip
                        playState = 8; //move to dunk state
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[5].start();
                    } else { //miss
                        playState = 10;
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[0].start();
                    }
                } else if(playState==STATE_READY && busy==0) {
                    // From holding the ball, fire jumps; flightTicks is also zeroed here because
                    // the dunk level throws no ball.
                    playState=3;
                    gameManager.gameTickTask.jumpStep = 2;
                    gameManager.gameTickTask.jumpHeight = 0;
                    gameManager.gameTickTask.flightTicks = 0;
                    gameManager.sfxPlayers[3].start();
                }
            }
        }
        
        // The -8 code toggles pause from any state, saving the state to return to.
        if(code==-8) {
            if (state==3) {
                state=prevState;
            } else {
                prevState=state;
                state=3;
            }
        }
    }

    /**
     * Draws one frame and advances the game by exactly one step for the current state, so game
     * speed follows the repaint rate; branches that wait on frameCounter make no change until it
     * reaches their limit.
     */
    public void paint(Graphics g) {
        graphics=g;
        
        // The intro shows the round banner until frameCounter reaches 5, then resets the counter
        // for the ready screen.
        if(state==STATE_INTRO) { //intro state
            drawCourt(g);
            drawRoundBanner(g);
            if(gameManager.gameTickTask.frameCounter>=5) {
                gameManager.gameTickTask.frameCounter=0;
                state=STATE_READY;
            }
    	} else if(state==STATE_READY) { //ready state
            // The ready screen draws the sprites without motion, because drawOffense only moves
            // the player in state 2 or 9, then enters the match after 5 counts.
            drawCourt(g);
            drawScore(g);
            drawTimer(g);
            drawDefense(g);
            drawOffense(g);
            g.setColor(255,200,200);
            fillScreenRect(44,50,40,20);
            g.setColor(0,0,250);
            drawText("Ready",64,54,Graphics.TOP| Graphics.HCENTER);
            if(gameManager.gameTickTask.frameCounter>=5) {
                gameManager.gameTickTask.frameCounter=0;
                state=2;
            }
            
        } else if(state==2 || state==7) { //game state
            // Match and three-point frames choose one overlay from a chain in which the first
            // match wins: player outcomes are tested before rival outcomes, and normal play comes
            // last. Each banner waits for frameCounter to reach 5 before it resolves.
            drawCourt(g);
            drawScore(g);
            drawTimer(g);
            if (prevState == 4) {
                prevState=state;
            }
            // Positions from before this frame's movement are kept in the prev fields.
            prevPlayerX=playerX; prevPlayerY=playerY; prevDefenderX=defenderX; prevDefenderY=defenderY;
            if(playState==9) { //goal
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Goal",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    // defenderState 5 means the rival fouled, so this goal was a one-point free
                    // throw; toggle is true again only after the second throw.
                    if (defenderState == 5) {
                        myScore++;
                        if (toggle) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            playState = 7;
                            gameManager.gameTickTask.frameCounter = 0;
                            busy=0;
                            // meterMark = nextInt() % 7 + 7 falls in 1 to 13, always before the
                            // meter releases by itself at count 14.
                            meterMark = ((random.nextInt()%7)+7);
                        }
                    } else {
                        // The squared distance from (64,65) is compared with 1764 (42 squared);
                        // for example a shot from (20,100) gives 44 squared plus 35 squared =
                        // 3161, which scores 3.
                        if((64-playerX)*(64-playerX)+(65-playerY)*(65-playerY) > 1764) {
                            myScore+=3;
                        } else {
                            myScore+=2;
                        }
                    
                        // In the match, playState 1 followed by resetPlay hands the ball to the
                        // rival.
                        if (state == 2) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            // Three-point spots: shots 0 to 4 from (10,70), 5 to 9 from (30,100),
                            // 10 to 14 from (64,110), 15 to 19 from (90,100) and 20 on from
                            // (110,70), with the ball placed beside the player. resetPlay is not
                            // called, so no rival appears.
                            if (shotCount >= 20) {
                                playerX = 110;
                                playerY = 70;
                                targetX = 105;
                                targetY = 70;
                                busy = 0;
                                inputDir = LEFT;
                            } else if (shotCount >= 15) {
                                playerX = 90;
                                playerY = 100;
                                targetX = 92;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else if (shotCount >= 10) {
                                playerX = 64;
                                playerY = 110;
                                targetX = 64;
                                targetY = 110;
                                busy = 0;
                                inputDir = UP;
                            } else if (shotCount >= 5) {
                                playerX = 30;
                                playerY = 100;
                                targetX = 32;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else {
                                playerX = 10;
                                playerY = 70;
                                targetX = 15;
                                targetY = 70;
                                busy = 0;
                                inputDir = RIGHT;
                            }
                            playState = STATE_READY;
                        }
                    }
                }
            } else if(playState==10) { //air ball
 				g.setColor(255,155,55);
 				fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Fail",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (defenderState == 5) {
                        if (toggle) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            playState = 7;
                            gameManager.gameTickTask.frameCounter = 0;
                            busy=0;
                            meterMark = ((random.nextInt()%7)+7);
                        }
                    } else {
                        if (state == 2) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            if (shotCount >= 20) {
                                playerX = 110;
                                playerY = 70;
                                targetX = 105;
                                targetY = 70;
                                busy = 0;
                                inputDir = LEFT;
                            } else if (shotCount >= 15) {
                                playerX = 90;
                                playerY = 100;
                                targetX = 92;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else if (shotCount >= 10) {
                                playerX = 64;
                                playerY = 110;
                                targetX = 64;
                                targetY = 110;
                                busy = 0;
                                inputDir = UP;
                            } else if (shotCount >= 5) {
                                playerX = 30;
                                playerY = 100;
                                targetX = 32;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else {
                                playerX = 10;
                                playerY = 70;
                                targetX = 15;
                                targetY = 70;
                                busy = 0;
                                inputDir = RIGHT;
                            }
                            playState = STATE_READY;
                        }
                    }
                }
            } else if(playState==5 && defenderState!=7 && defenderState!=9 && defenderState!=10) { //foul
                g.setColor(255,111,11);
                fillScreenRect(44,58,40,20);
                g.setColor(0);
                drawText("Foul",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    // If the rival was holding the ball or shooting, it gets free throws:
                    // defenderState 7 at (64,90) with the player moved aside, and the zeroed
                    // frameCounter times the release in drawDefense. Any other foul returns
                    // possession to the rival through resetPlay.
                    if (defenderState==STATE_READY || defenderState==3) {
                        defenderState = 7;
                        defenderX=64;
                        defenderY=90;
                        defenderDir = UP;
                        playerX=40;
                        playerY=70;
                        inputDir = RIGHT;
                        gameManager.gameTickTask.frameCounter=0;
                    } else {
                        playState = STATE_READY;
                        resetPlay();
                    }
                }
            } else if(playState==6) { //block
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Block",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    // Setting defenderState 1 while playState is 6 makes resetPlay take its second
                    // branch, so the blocking player gets the ball.
                    defenderState=STATE_READY;
                    resetPlay();
                }
            } else if(playState==8) { //dunk
                // The dunk banner shows up to count 5; the 2 points are added on the first frame
                // after that, and the ball then goes to the rival.
                if(gameManager.gameTickTask.frameCounter<=5) {
                    g.setColor(255,155,55);
                    fillScreenRect(44,58,40,18);
                    g.setColor(0);
                    drawText("Dunk",64,60,Graphics.TOP| Graphics.HCENTER);
	  			} else {
                    myScore+=2;
                    playState=STATE_READY;
                    resetPlay();
	  			}
            } else if(defenderState==9) { //goal by rival
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Goal",64,60,Graphics.TOP| Graphics.HCENTER);
                // playState 5 means the player fouled, so this rival goal is a one-point free
                // throw, with toggle deciding whether the second throw follows.
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (playState == 5) {
                        rivalScore++;
                        if (toggle) {
                            defenderState = STATE_READY;
                            resetPlay();
                        } else {
                            defenderState = 7;
                            gameManager.gameTickTask.frameCounter = 0;
                            busy=0;
                        }
                    } else {
                        // The same 42-pixel distance rule is applied to the rival's position.
                        if((64-defenderX)*(64-defenderX)+(65-defenderY)*(65-defenderY) > 1764) {
                            rivalScore+=3;
                        } else {
                            rivalScore+=2;
                        }
                        
                        // defenderState 1 followed by resetPlay gives the player the ball, unless
                        // playState is also 1, because resetPlay tests playState first.
                        defenderState=STATE_READY;
                        resetPlay();
                    }
                }
            } else if(defenderState==10) { //airball by rival
 				g.setColor(255,155,55);
 				fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Fail",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (playState == 5) {
                        if (toggle) {
                            defenderState = STATE_READY;
                            resetPlay();
                        } else {
                            gameManager.gameTickTask.frameCounter = 0;
                            defenderState = 7;
                            busy=0;
                        }
                    } else {
                        defenderState=STATE_READY;
                        resetPlay();
                    }
                }
            } else if(defenderState==5 && playState!=7 && playState!=9 && playState!=10) { //foul by rival
                g.setColor(255,111,11);
                fillScreenRect(44,58,40,20);
                g.setColor(0);
                drawText("Foul",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (playState==STATE_READY || playState==3) {
                        playState = 7;
                        defenderX=40;
                        defenderY=70;
                        defenderDir = RIGHT;
                        playerX=64;
                        playerY=90;
                        inputDir = UP;
                        meterMark = ((random.nextInt()%7)+7);
                        gameManager.gameTickTask.frameCounter=0;
                    } else {
                        defenderState = STATE_READY;
                        resetPlay();
                    }
                }
            } else if(defenderState==6) { //block
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Block",64,60,Graphics.TOP| Graphics.HCENTER);
                // After a rival block the ball goes to the player, through the same defenderState
                // 1 reset.
                if(gameManager.gameTickTask.frameCounter>=5) {
                    defenderState=STATE_READY;
                    resetPlay();
                }
            } else if (playState == STATE_READY || playState == 3 || playState == 7) {
                if (inputDir != DIR_NONE && inputDir != UP && inputDir != DIR_UP_LEFT && inputDir != DIR_UP_RIGHT) {
                    if (playerY > defenderY) {
                        if (state==2) drawDefense(g);
                        drawOffense(g);
                        drawBall(g);
                    } else {
                        drawOffense(g);
                        drawBall(g);
                        if (state==2) drawDefense(g);
                    }
                } else {
                    if (playerY > defenderY) {
                        if (state==2) drawDefense(g);
                        drawBall(g);
                        drawOffense(g);
                    } else {
                        drawBall(g);
                        drawOffense(g);
                        if (state==2) drawDefense(g);
                    }
                }
                // The free-throw meter is shown until the ball is released.
                if (playState == 7 && busy != 1) drawThrowMeter(g);
                
            } else if (defenderState == STATE_READY || defenderState == 3 || defenderState == 7) {
                // The same depth ordering is used while the rival holds the ball, shoots or takes
                // free throws, but based on defenderDir.
                if (defenderDir != DIR_NONE && defenderDir != UP && defenderDir != DIR_UP_LEFT && defenderDir != DIR_UP_RIGHT) {
                    if (playerY > defenderY) {
                        if (state==2) drawDefense(g);
                        drawBall(g);
                        drawOffense(g);
                    } else {
                        drawOffense(g);
                        if (state==2) drawDefense(g);
                        drawBall(g);
                    }
                } else {
                    if (playerY > defenderY) {
                        drawBall(g);
                        if (state==2) drawDefense(g);
                        drawOffense(g);
                    } else {
                        drawOffense(g);
                        drawBall(g);
                        if (state==2) drawDefense(g);
                    }
                }
            }
        } else if(state==9) { //dunk level
            // The dunk level has no rival. After the result banner a dunk adds 2 and the player
            // returns to y 120 with x kept, ready for the next try.
            drawCourt(g);
            drawScore(g);
            drawTimer(g);
            drawBall(g);
            drawOffense(g);
            if(playState!=STATE_READY && playState!=3) {
                if(playState==8) {
                    g.setColor(255,155,55);
                    fillScreenRect(44,58,40,18);
                    g.setColor(0);
                    drawText("Dunk",64,60,Graphics.TOP| Graphics.HCENTER);
                } else {
                    g.setColor(255,155,55);
                    fillScreenRect(44,58,40,18);
                    g.setColor(0);
                    drawText("Fail",64,60,Graphics.TOP| Graphics.HCENTER);
	  			}
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if(playState==8) {
                        myScore+=2;
                    }
                    playState=STATE_READY;
                    playerY=120;
                    inputDir = DIR_NONE;
                    targetY=115;
                    busy=0;
                    state=9;
                }
            }
        } else if(state==5) { //intermediate
            // The round-won screen has three phases by frameCounter: counts 0 to 7 show the score
            // box, 8 to 15 describe the next mini-game, and later counts set it up.
            if(gameManager.gameTickTask.frameCounter<=7) {
                g.setColor(222,222,222);
                fillScreenRect(14,40,100,60); //box
                g.setColor(0);
                drawRectOutline(14,40,100,60);
                drawText("WIN!",64,45,Graphics.TOP| Graphics.HCENTER);
                drawText("Your Score : "+myScore,64,65,Graphics.TOP| Graphics.HCENTER);
                drawText("His Score : "+rivalScore,64,85,Graphics.TOP| Graphics.HCENTER);
            } else if (gameManager.gameTickTask.frameCounter<=15) {
                g.setColor(222,222,222);
                fillScreenRect(14,40,100,60); //box
                // The Mini Game header appears only before round 5; from round 5 the final Win
                // banner is shown instead.
                if (round < 5) {
                    fillScreenRect(30,10,68,20); //box
                    g.setColor(0);
                    drawRectOutline(30,10,68,20); //box boundary
                    drawText("Mini Game",64,14,Graphics.TOP| Graphics.HCENTER);
                }
                
                drawRectOutline(14,40,100,60); //box boundary
                if (round == 1 || round == 3) {
                    drawText("Shoot three",64,45,Graphics.TOP| Graphics.HCENTER);
                    drawText("point within",64,65,Graphics.TOP| Graphics.HCENTER);
                    drawText("limited time",64,85,Graphics.TOP| Graphics.HCENTER);
                } else if (round == 2 || round == 4) {
                    drawText("Dunk forward mo-",64,45,Graphics.TOP| Graphics.HCENTER);
                    drawText("ving rim within",64,65,Graphics.TOP| Graphics.HCENTER);
                    drawText("limited time",64,85,Graphics.TOP| Graphics.HCENTER);
                } else if (round >= 5) {
                    g.setColor(255,155,55);
                    fillScreenRect(44,58,40,18);
                    g.setColor(0);
                    drawText("Win",64,60,Graphics.TOP| Graphics.HCENTER);
                }
            } else {
                // Rounds 1 and 3 lead to the three-point level (state 7, 60 time) at the first
                // spot; rounds 2 and 4 lead to the dunk level (state 9, 90 time) from (64,120);
                // round 5 or later goes to state 6. round increases afterwards, so finishing round
                // 3 starts a three-point game and the next banner reads Semifinal.
                if (round == 1 || round == 3) {
                    playerX=10;
                    playerY=70;
                    inputDir = RIGHT;
                    timeLeft=60;
                    shotClock=60;
                    targetX=15;
                    targetY=70;
                    state=7;
                } else if (round == 2 || round == 4) {
                    playerX=64;
                    playerY=120;
                    inputDir = DIR_NONE;
                    timeLeft=90;
                    shotClock=90;
                    targetX=64;
                    targetY=115;
                    state=9;
                } else if (round >= 5) {
                    state=6;
                }
                tipFlag=0;
                round++;
                playState=STATE_READY;
                busy=0;
                // defenderState 2 keeps the rival from holding the ball in the mini-games, and
                // both scores restart at 0.
                defenderState=SPRITE_JUMP;
                gameManager.gameTickTask.flightTicks=9;
                gameManager.gameTickTask.frameCounter=0;
                myScore=0;
                rivalScore=0;
            }
        } else if(state==6) { //lose state
            // The end screen shows its banner up to count 5, then records the high score before
            // the manager's references are cleared.
            if(gameManager.gameTickTask.frameCounter<=5) {
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Lose",64,60,Graphics.TOP| Graphics.HCENTER);
            } else {
                gameManager.state=GameManager.STATE_MENU;

	 			gameManager.addHighScore();

                // The tick task is cancelled before its reference is dropped, so it stops ticking
                // for a canvas that is no longer shown.
                gameManager.gameTickTask.cancel();
                gameManager.gameTickTask = null;
                gameManager.shootoutCanvas = null;
                gameManager.gameImages = null;
                // Clears the flag that the Menu command sets, since this game can no longer be
                // resumed.
                gameManager.hasSavedGame = false;
                // The high score canvas is created only if the manager has none, then shown.
                if (gameManager.highScoreCanvas == null) {
                    gameManager.highScoreCanvas = new HighScoreCanvas(gameManager);
                }
                gameManager.display.setCurrent(gameManager.highScoreCanvas);
            }
        } else if(state==8) { //tip off
            drawCourt(g);
            animateTipOff(g);
        } else if(state==3) { //pause state
            // Pause draws only its banner, and no game logic runs while paused.
            g.setColor(200,100,0);
            fillScreenRect(44,63,40,18);
            g.setColor(0,0,255);
            drawText("Pause",64,65,Graphics.TOP| Graphics.HCENTER);
        }
    }

    /**
     * topImage and menuImage are drawn with the raw Graphics at absolute y 0 and 148, while the
     * background and ring go through drawSprite and are shifted by 20.
     */
    private void drawCourt(Graphics g) {
        graphics.drawImage(gameManager.gameImages.topImage,0,0,Graphics.TOP|Graphics.LEFT);
        drawSprite(gameManager.gameImages.backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);
        if (state == 9) {
            // the ring moves sideways in the dunk level
            if((gameManager.gameTickTask.frameCounter%5)==0) {
                drawSprite(gameManager.gameImages.ringImage,53,34,Graphics.TOP|Graphics.LEFT);
            } else if((gameManager.gameTickTask.frameCounter%5)==1) {
                drawSprite(gameManager.gameImages.ringImage,56,34,Graphics.TOP|Graphics.LEFT);
            } else if((gameManager.gameTickTask.frameCounter%5)==2) {
                drawSprite(gameManager.gameImages.ringImage,59,34,Graphics.TOP|Graphics.LEFT);
            } else if((gameManager.gameTickTask.frameCounter%5)==3) {
                drawSprite(gameManager.gameImages.ringImage,62,34,Graphics.TOP|Graphics.LEFT);
            } else if((gameManager.gameTickTask.frameCounter%5)==4) {
                drawSprite(gameManager.gameImages.ringImage,65,34,Graphics.TOP|Graphics.LEFT);
            }
        } else {
            drawSprite(gameManager.gameImages.ringImage,58,34,Graphics.TOP|Graphics.LEFT);	//ring
        }
        graphics.drawImage(gameManager.gameImages.menuImage, 0, 148, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Draws the round card with both players and the round's name; a round outside 1 to 5 gets no
     * title.
     */
    private void drawRoundBanner(Graphics g) {
        g.setColor(222,222,222);
        fillScreenRect(24,40,80,70);
        g.setColor(255,0,0);
        fillScreenRect(34,90,2,20);
        fillScreenRect(93,90,2,20);
        g.setColor(0);
        drawRectOutline(24,40,80,70);
        drawLineAt(64,90,64,60);
        drawLineAt(64,60,103,60);
        drawLineAt(34,90,94,90);
        drawSprite(gameManager.gameImages.player1ImageB,31,68,Graphics.TOP|Graphics.LEFT);
        drawSprite(gameManager.gameImages.player2ImageX,97,68,Graphics.TOP|Graphics.RIGHT);
        if (round == 1) {
            drawText("Round of 32",64,43,Graphics.TOP| Graphics.HCENTER);
        } else if (round == 2) {
            drawText("Round of 16",64,43,Graphics.TOP| Graphics.HCENTER);
        } else if (round == 3) {
            drawText("Quarterfinal",64,43,Graphics.TOP| Graphics.HCENTER);
        } else if (round == 4) {
            drawText("Semifinal",64,43,Graphics.TOP| Graphics.HCENTER);
        } else if (round == 5) {
            drawText("Final",64,43,Graphics.TOP| Graphics.HCENTER);
        }
    }
    
    /**
     * Each score is drawn as a tens digit and a units digit from numberImages; for example 27
     * shows images 2 and 7.
     */
    private void drawScore(Graphics g) {
        drawSprite(gameManager.gameImages.scoreImage,4,2,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[myScore/10],15,4,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[myScore%10],21,4,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[rivalScore/10],31,4,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[rivalScore%10],37,4,Graphics.TOP|Graphics.LEFT); //score
    }
    
    private void drawTimer(Graphics g) {
        drawSprite(gameManager.gameImages.timeImage,75,1,Graphics.TOP|Graphics.LEFT); //time
        // timeLeft is shown as minutes, tens of seconds and seconds; 90 becomes 1, 3 and 0, drawn
        // as 1:30 with a two-dot colon at x 60.
        drawSprite(gameManager.gameImages.numberImages[timeLeft/60],54,4,Graphics.TOP|Graphics.LEFT); //time
        drawSprite(gameManager.gameImages.numberImages[(timeLeft%60)/10],62,4,Graphics.TOP|Graphics.LEFT); //time
        drawSprite(gameManager.gameImages.numberImages[timeLeft%10],68,4,Graphics.TOP|Graphics.LEFT); //time
        g.setColor(0);
        drawLineAt(60,5,60,6);	//time dot
        drawLineAt(60,8,60,9);
        // The shot clock is drawn as two digits; after resetPlay it shows 15.
        drawSprite(gameManager.gameImages.numberImages[shotClock/10],110,4,Graphics.TOP|Graphics.LEFT); //shot clock
        drawSprite(gameManager.gameImages.numberImages[shotClock%10],116,4,Graphics.TOP|Graphics.LEFT); //shot clock
        // The top indicator shows button2Image while the player holds the ball or shoots; the
        // lower one does the same for the rival.
        if(playState==STATE_READY || playState==3) drawSprite(gameManager.gameImages.button2Image,91,2,Graphics.TOP|Graphics.LEFT);
        else drawSprite(gameManager.gameImages.button1Image,91,2,Graphics.TOP|Graphics.LEFT);
        if(defenderState==STATE_READY || defenderState==3) drawSprite(gameManager.gameImages.button2Image,91,9,Graphics.TOP|Graphics.LEFT);
        else drawSprite(gameManager.gameImages.button1Image,91,9,Graphics.TOP|Graphics.LEFT);
    }
    
    /**
     * Chooses the player's sprite from playState and direction, raising jump sprites by jumpHeight
     * above a shadow 7 pixels below, and then applies one step of movement.
     */
    private void drawOffense(Graphics g) {
        if (playState==STATE_READY) {
            if (inputDir != DIR_NONE && inputDir != UP && inputDir != DIR_UP_LEFT && inputDir != DIR_UP_RIGHT) {
                if (inputDir == DOWN || inputDir == DIR_DOWN_LEFT || inputDir == DIR_DOWN_RIGHT) {
                    drawSprite(gameManager.gameImages.player1ImageB,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
                } else if (inputDir == LEFT) {
                    drawSprite(gameManager.gameImages.player1ImageX,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
                } else if (inputDir == RIGHT) {
                    drawSprite(gameManager.gameImages.player1ImageW,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else {
                drawSprite(gameManager.gameImages.player1ImageF,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (playState==3) {
            // During a jump the sprite depends on the court zone. In the three edge zones inputDir
            // is cleared, so the movement step at the end does nothing; in the middle zone the
            // direction is kept.
            if (playerY >= 90) {
                drawSprite(gameManager.gameImages.shadowImage,playerX,playerY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player1ImageP,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                inputDir = DIR_NONE;
            } else if (playerX >= 70) {
                drawSprite(gameManager.gameImages.shadowImage,playerX,playerY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player1ImageZ,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                inputDir = DIR_NONE;
            } else if (playerX <= 50) {
                drawSprite(gameManager.gameImages.shadowImage,playerX,playerY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player1ImageY,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                inputDir = DIR_NONE;
            } else {
                drawSprite(gameManager.gameImages.shadowImage,playerX,playerY+7,Graphics.VCENTER|Graphics.HCENTER);
                if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                    if (targetX > playerX) {
                        drawSprite(gameManager.gameImages.player1ImageN,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    } else if (targetX < playerX) {
                        drawSprite(gameManager.gameImages.player1ImageO,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    } else {
                        drawSprite(gameManager.gameImages.player1ImageP,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    }
                } else {
                    drawSprite(gameManager.gameImages.player1ImageP,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                }
            }
        } else if (playState==2) {
            if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageO,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == DIR_NONE || inputDir == DOWN || inputDir == DIR_DOWN_LEFT || inputDir == DIR_DOWN_RIGHT) {
                drawSprite(gameManager.gameImages.player1ImageB,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageB,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageN,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (playState==4) {
            drawSprite(gameManager.gameImages.shadowImage,playerX,playerY+7,Graphics.VCENTER|Graphics.HCENTER);
            if(inputDir == DIR_NONE || inputDir == DOWN || inputDir == DIR_DOWN_LEFT || inputDir == DIR_DOWN_RIGHT) {
                if (defenderX < playerX) {
                    drawSprite(gameManager.gameImages.player2ImageR,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.player1ImageR,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if (inputDir == LEFT) {
                drawSprite(gameManager.gameImages.player1ImageZ,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
            } else if(inputDir == RIGHT) {
                drawSprite(gameManager.gameImages.player1ImageY,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player1ImageP,playerX,playerY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (playState == 7) {
            drawSprite(gameManager.gameImages.player1ImageF,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
        } else if (playState == 5) {
            drawSprite(gameManager.gameImages.player2ImageN,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
        } else if (playState == 9 || playState == 10) {
            drawSprite(gameManager.gameImages.player2ImageO,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
        }
        
        // Movement is 4 pixels per paint, only in state 2 or 9 and not during a free throw, foul
        // or block jump. Bounds are checked before each step, so a position can pass a bound by up
        // to 3 pixels; for example x 12 moves to 8.
        if(playState!=7 && playState!=5 && playState!=4 && (state==2 || state==9)) {
            if (inputDir == UP && playerY>70) {
                playerY-=4;
            } else if (inputDir == DOWN && playerY<118){
                playerY+=4;
            } else if (inputDir == LEFT && playerX>10){
                playerX-=4;
            } else if (inputDir == RIGHT && playerX<118){
                playerX+=4;
            } else if (inputDir == DIR_UP_LEFT && playerX>10 && playerY>70) {
                playerX-=4;
                playerY-=4;
            } else if (inputDir == DIR_UP_RIGHT && playerX<118 && playerY>70) {
                playerX+=4;
                playerY-=4;
            } else if (inputDir == DIR_DOWN_LEFT && playerX>10 && playerY<118) {
                playerX-=4;
                playerY+=4;
            } else if (inputDir == DIR_DOWN_RIGHT && playerX<118 && playerY<118) {
                playerX+=4;
                playerY+=4;
            }
        }
    }
    
    /**
     * Draws the rival and, when it is the rival's turn to act, runs its behaviour for this frame:
     * shadowing the player, driving and shooting, or a free throw.
     */
    private void drawDefense(Graphics g) {
        // While defending, the rival faces the player: left or right when they are within 9 pixels
        // vertically, otherwise up or down.
        if (defenderState==SPRITE_JUMP) {
            if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageI,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == DIR_NONE || defenderDir == DOWN || defenderDir == DIR_DOWN_LEFT || defenderDir == DIR_DOWN_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageX,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageA,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageS,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            }
            if(defenderX > playerX && (defenderY-playerY)<10 && defenderY-playerY>-10) {
                defenderDir = LEFT;
            } else if(defenderX < playerX && (defenderY-playerY)<10 && defenderY-playerY>-10) {
                defenderDir = RIGHT;
            } else if (defenderY > playerY) {
                defenderDir = UP;
            } else if (defenderY < playerY) {
                defenderDir = DOWN;
            }
            
            // The rival stays on the centre side of the player, with a gap of up to 5 pixels when
            // the player is below y 90, 10 below y 80, and 15 otherwise. When playerX is exactly
            // 64 it does not move sideways.
            if(playerX>64) {
                if(defenderX < playerX-5 && playerY>90) {
                    defenderX+=4;
                } else if(defenderX >= playerX) {
                    defenderX-=4;
                } else if(defenderX < playerX-10 && playerY>80) {
                    defenderX+=4;
                } else if(defenderX < playerX-15 && playerY<=80) {
                    defenderX+=4;
                }
            } else if(playerX<64) {
                if (defenderX <= playerX) {
                    defenderX+=4;
                } else if(defenderX > playerX+5 && playerY>90) {
                    defenderX-=4;
                } else if(defenderX > playerX+10 && playerY>80) {
                    defenderX-=4;
                } else if(defenderX > playerX+15 && playerY<=80) {
                    defenderX-=4;
                }
            }
            
            // When the player is more than 10 pixels below y 65, the rival keeps 15 to 20 pixels
            // above the player, toward the ring. On the ready screen (state 1) it only moves up.
            if(playerY-65>10 && defenderY<playerY-20 && state != STATE_READY) {
                defenderY+=4;
            } else if (playerY-65>10 && defenderY>playerY-15 && defenderY>70) {
                defenderY-=4;
            }
            
            // A defending rival always jumps when the player jumps with the ball.
            if(playState==3) {
                defenderState=4;
            }
        } else if(defenderState==4) {
            // The rival's block jump is drawn raised by defenderJumpHeight above its shadow.
            drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
            if(defenderDir == DIR_NONE || defenderDir == DOWN || defenderDir == DIR_DOWN_LEFT || defenderDir == DIR_DOWN_RIGHT) {
                if (defenderX > playerX) {
                    drawSprite(gameManager.gameImages.player2ImageD,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.player2ImageC,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if (defenderDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageW,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
            } else if(defenderDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageY,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (defenderState==STATE_READY) {
            if (defenderDir == DIR_NONE || defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageG,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == DOWN || defenderDir == DIR_DOWN_LEFT || defenderDir == DIR_DOWN_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageX,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageF,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageZ,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            }
            // rival moves in up to two random legs, then shoots
            if(aiLegA==0 && busy==0) {
                aiLegA=(3+(random.nextInt()%3));
                aiRangeA = 13 + random.nextInt()%13;
            } else if (busy==0) {
                // The first leg moves 4 pixels per paint until x leaves 64 plus or minus aiRangeA,
                // or y reaches 110 - aiRangeA. For example leg 1 with range 10 from x 64 goes 60,
                // 56, 52, and then the second leg begins.
                if(aiLegA==1 && defenderX>64-aiRangeA) {
                    defenderX-=4;
                    defenderDir=LEFT;
                } else if(aiLegA==2 && defenderX>64-aiRangeA) {
                    defenderX-=4;defenderY-=4;
                    defenderDir=DIR_UP_LEFT;
                } else if(aiLegA==3 && defenderY>110-aiRangeA) {
                    defenderY-=4;
                    defenderDir=UP;
                } else if(aiLegA==4 && defenderX<64+aiRangeA) {
                    defenderX+=4;defenderY-=4;
                    defenderDir=DIR_UP_RIGHT;
                } else if(aiLegA==5 && defenderX<64+aiRangeA) {
                    defenderX+=4;
                    defenderDir=RIGHT;
                } else if(aiLegB==0) {
                    if (aiLegA == 1 || aiLegA == 2) {
                        aiLegB=(2+(random.nextInt()%2));
                    } else if (aiLegA == 4 || aiLegA == 5) {
                        aiLegB=(4+(random.nextInt()%2));
                    } else {
                        aiLegB=(3+(random.nextInt()%3));
                    }
                    aiRangeB = 13 + random.nextInt()%13;
                }
                
                // After a sideways first leg, the second leg's x bound adds both ranges; after
                // straight up, x uses aiRangeB alone while y still uses both. When the bound is
                // reached the rival shoots (defenderState 3) and the jump sound plays.
                if(aiLegB!=0) {
                    if (aiLegA == 1 || aiLegA == 2 || aiLegA == 4 || aiLegA == 5) {
                        if(aiLegB==1 && defenderX>64-aiRangeA-aiRangeB) {
                            defenderX-=4;
                            defenderDir=LEFT;
                        } else if(aiLegB==2 && defenderX>64-aiRangeA-aiRangeB) {
                            defenderX-=4; defenderY-=4;
                            defenderDir=DIR_UP_LEFT;
                        } else if(aiLegB==3 && defenderY>110-aiRangeA-aiRangeB) {
                            defenderY-=4;
                            defenderDir=UP;
                        } else if(aiLegB==4 && defenderX<64+aiRangeA+aiRangeB) {
                            defenderX+=4; defenderY-=4;
                            defenderDir=DIR_UP_RIGHT;
                        } else if(aiLegB==5 && defenderX<64+aiRangeA+aiRangeB) {
                            defenderX+=4;
                            defenderDir=RIGHT;
                        } else {
                            defenderState=SPRITE_SHOOT;
                            gameManager.sfxPlayers[3].start();
                        }
                    } else {
                        if(aiLegB==1 && defenderX>64-aiRangeB) {
                            defenderX-=4;
                            defenderDir=LEFT;
                        } else if(aiLegB==2 && defenderX>64-aiRangeB) {
                            defenderX-=4; defenderY-=4;
                            defenderDir=DIR_UP_LEFT;
                        } else if(aiLegB==3 && defenderY>110-aiRangeA-aiRangeB) {
                            defenderY-=4;
                            defenderDir=UP;
                        } else if(aiLegB==4 && defenderX<64+aiRangeB) {
                            defenderX+=4; defenderY-=4;
                            defenderDir=DIR_UP_RIGHT;
                        } else if(aiLegB==5 && defenderX<64+aiRangeB) {
                            defenderX+=4;
                            defenderDir=RIGHT;
                        } else {
                            defenderState=SPRITE_SHOOT; gameManager.gameTickTask.defenderJumpHeight=0;
                            gameManager.sfxPlayers[3].start();
                        }
                    }
                }
            }
        } else if(defenderState==SPRITE_SHOOT) {
            // The rival's shooting sprite uses the same zones as the player's jump. defenderDir is
            // cleared in the edge zones.
            if (defenderY >= 90) {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                defenderDir = DIR_NONE;
            } else if (defenderX >= 70) {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player2ImageW,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                defenderDir = DIR_NONE;
            } else if (defenderX <= 50) {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player2ImageY,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                defenderDir = DIR_NONE;
            } else {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                    if (targetX > defenderX) {
                        drawSprite(gameManager.gameImages.player2ImageQ,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    } else if (targetX < defenderX) {
                        drawSprite(gameManager.gameImages.player2ImageQ,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    } else {
                        drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    }
                } else {
                    drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                }
            }
        } else if (defenderState == 7) {
            drawSprite(gameManager.gameImages.player2ImageG,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            // The rival throws once, when frameCounter is exactly 4. roll = nextInt() % (6 -
            // round): a roll of 2 or more aims at 60 (a make), -1 to 1 at 64 (a miss), and -2 or
            // less at 68 (a miss). In round 1 the roll is -4 to 4, so 3 of its 9 values make; in
            // round 4 every roll is -1 to 1.
            if(gameManager.gameTickTask.frameCounter==4) {
                busy=1;
                gameManager.gameTickTask.flightTicks = 0;
                targetY = defenderY -4;
                int roll = random.nextInt()%(6-round);
                if (roll == 0 || roll == 1 || roll == -1) {
                    targetX = 64;
                } else if (roll > 0) {
                    targetX = 60;
                } else {
                    targetX = 68;
                }
                // The same two-throw toggle as the player's free throws.
                if (toggle) {
                    toggle=false;
                } else {
                    toggle=true;
                }
            }
        } else if (defenderState == 5) {
            drawSprite(gameManager.gameImages.player2ImageS,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
        } else if (defenderState == 9 || defenderState == 10) {
            drawSprite(gameManager.gameImages.player2ImageI,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
        }
    }
    
    /**
     * Places and draws the ball. While it is held it follows the holder, and while busy is 1 it
     * follows a fixed eight-tick arc to the ring and then decides the result.
     */
    private void drawBall(Graphics g) {
        if (busy==0) {
            	// A held ball sits 5 pixels ahead horizontally; moving straight up or down updates
            	// only its y.
            	if(playState==STATE_READY || playState==3) {
                	if (inputDir == LEFT || inputDir == DIR_UP_LEFT || inputDir == DIR_DOWN_LEFT) {
                    targetX = playerX-5;
                    targetY = playerY;
                	} else if (inputDir == RIGHT || inputDir == DIR_UP_RIGHT || inputDir == DIR_DOWN_RIGHT) {
                    targetX = playerX+5;
                    targetY = playerY;
                } else if (inputDir == UP || inputDir == DOWN) {
                    targetY = playerY;
                }
            } else if(defenderState==STATE_READY) {
                if (defenderDir == LEFT || defenderDir == DIR_UP_LEFT || defenderDir == DIR_DOWN_LEFT) {
                    targetX = defenderX-5;
                    targetY = defenderY;
                } else if (defenderDir == RIGHT || defenderDir == DIR_UP_RIGHT || defenderDir == DIR_DOWN_RIGHT) {
                    targetX = defenderX+5;
                    targetY = defenderY;
                } else if (defenderDir == UP || defenderDir == DOWN) {
                    targetY = defenderY;
                }
            }
            
            if(playState==STATE_READY) {
                // flightTicks also serves as a bounce counter while the ball is held: on odd ticks
                // the ball is drawn 3 pixels lower, which gives a dribble.
                if (gameManager.gameTickTask.flightTicks%2!=0 && playState!=3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY+3,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if(playState==3) {
                // During a jump the ball follows the same zones as the jump sprite and is raised
                // by jumpHeight.
                if (playerY >= 90) {
                    drawSprite(gameManager.gameImages.ballImage,playerX,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else if (playerX >= 70) {
                    drawSprite(gameManager.gameImages.ballImage,playerX-5,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else if (playerX <= 50) {
                    drawSprite(gameManager.gameImages.ballImage,playerX+5,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                        if (targetX > playerX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                        } else if (targetX < playerX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                        } else {
                            drawSprite(gameManager.gameImages.ballImage,playerX,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                        }
                    } else {
                        drawSprite(gameManager.gameImages.ballImage,playerX,targetY-gameManager.gameTickTask.jumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    }
                }
            }
            // The same held-ball drawing for the rival, raised by defenderJumpHeight while it
            // shoots.
            if(defenderState==STATE_READY) {
                if (gameManager.gameTickTask.flightTicks%2!=0 && defenderState!=3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY+3,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if(defenderState==3) {
                if (defenderY >= 90) {
                    drawSprite(gameManager.gameImages.ballImage,defenderX,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else if (defenderX >= 70) {
                    drawSprite(gameManager.gameImages.ballImage,defenderX-5,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else if (defenderX <= 50) {
                    drawSprite(gameManager.gameImages.ballImage,defenderX+5,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                        if (targetX > defenderX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                        } else if (targetX < defenderX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                        } else {
                            drawSprite(gameManager.gameImages.ballImage,defenderX,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                        }
                    } else {
                        drawSprite(gameManager.gameImages.ballImage,defenderX,targetY-gameManager.gameTickTask.defenderJumpHeight,Graphics.VCENTER|Graphics.HCENTER);
                    }
                }
            }
        } else if(busy==1) {
            // ball in flight towards the ring
            if(gameManager.gameTickTask.flightTicks==1) {
                if (playState == 3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                } else if (defenderState == 3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if(gameManager.gameTickTask.flightTicks==2) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)/6,targetY-(targetY-23)/3,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.flightTicks==3) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)/3,targetY-((targetY-23)/3)*2,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.flightTicks==4) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)/2,23,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.flightTicks==5) {
                drawSprite(gameManager.gameImages.ballImage,targetX+((64-targetX)*2)/3+(66-targetX)%2,28,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.flightTicks==6) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)*5/6+(66-targetX)%3,33,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.flightTicks==7) {
                drawSprite(gameManager.gameImages.ballImage,64+(66-targetX)%6,38,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.flightTicks>=8) {
                // The result is credited to the player when playState is 1 or 7, and to the rival
                // otherwise; frameCounter is zeroed to time the Goal or Fail banner.
                if(targetX%6==0) {
                    if (playState == STATE_READY || playState == 7) playState=9;
                    else defenderState=9;
                    gameManager.sfxPlayers[1].start();
                } else {
                    if (playState == STATE_READY || playState == 7) playState=10;
                    else defenderState=10;
                    gameManager.sfxPlayers[0].start();
                }
                gameManager.gameTickTask.frameCounter=0;
            }
        }
    }

    /**
     * Switches possession: if the player was set to 1 the player defends and the rival gets the
     * ball, otherwise if the rival was set to 1 the player gets it. playState is tested first, so
     * it wins when both are 1.
     */
    public void resetPlay() {
        if(playState==STATE_READY) {
            playState = 2;
            defenderState=STATE_READY;
            playerX=64;
            playerY=80;
            defenderX=64;
            defenderY=110;
        } else if(defenderState==STATE_READY) {
            playState = STATE_READY;
            defenderState=SPRITE_JUMP;
            playerX=64;
            playerY=110;
            defenderX=64;
            defenderY=80;
            // The rival's drive legs are cleared so it picks new ones on its next possession.
            aiLegB=0;aiLegA=0;
        }
        // Every reset puts the ball at (64,105), clears both directions, ends any flight and sets
        // the shot clock to 15.
        targetX = 64;
        targetY = 105;
        inputDir = DIR_NONE;
        defenderDir = DIR_NONE;
        busy = 0;
        shotClock = 15;
    }

    /**
     * The arrow at 39 + 3 × meterMark marks the sweet spot, and the bar at 40 + 3 × frameCounter
     * sweeps toward it; with meterMark 9 the arrow is at x 66 and the bar reaches 67 at count 9.
     * At count 14 the throw releases by itself.
     */
    private void drawThrowMeter(Graphics g) {
        drawSprite(gameManager.gameImages.gaugeImage,38,120,Graphics.TOP|Graphics.LEFT);
        drawSprite(gameManager.gameImages.player1ImageE,39+meterMark*3,119,Graphics.BOTTOM|Graphics.LEFT); //arrow
  	
        g.setColor(255,255,0);
        if(gameManager.gameTickTask.frameCounter>=14) {
            busy=1;
            gameManager.gameTickTask.flightTicks = 0;
            targetY = playerY -4;
              // An automatic release always aims at 56 or 64, both misses, and still flips toggle,
              // so it uses up one of the two throws.
              if (random.nextInt()%2 == 0) {
                  targetX = 56;
              } else {
                  targetX = 64;
              }
              toggle = !toggle;
	  } else {
	    fillScreenRect(40+gameManager.gameTickTask.frameCounter*3,121,2,4); //power meter
	  }
	}

	/**
	 * Both players slide outward 10 pixels per paint until playerX reaches 120 or defenderX
	 * reaches 0. The code then waits 5 more paints, then starts the match with playState 1 so that
	 * resetPlay gives the rival the first ball.
	 */
	private void animateTipOff(Graphics g) {
	    if (playerX < 120 && defenderX > 0) {
	        playerX += 10;
	        defenderX -= 10;
		    drawSprite(gameManager.gameImages.player2ImageN,playerX,playerY,Graphics.VCENTER|Graphics.HCENTER);
	        drawSprite(gameManager.gameImages.player2ImageS,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
		} else if(countdown<=0) {
            state = 2;
            // countdown is restored so that a later tip-off waits the full 5 paints again.
            countdown=5;
	        tipFlag=1;
	        timeLeft=90;
	        shotClock = 15;
	        playState=STATE_READY;
            defenderState=SPRITE_JUMP;
	        resetPlay();
	    } else {
	        countdown--;
	    }
	}

	/**
	 * Each drawing helper adds 20 to y, so callers work in game coordinates below the top strip;
	 * graphics must already be set by paint.
	 */
	void fillScreenRect(int x, int y, int width, int height) {
	    graphics.fillRect(x, y+20, width, height);
	}

	void fillRoundedRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	    graphics.fillRoundRect(x, y+20, width, height, arcWidth, arcHeight);
	}

	void drawRectOutline(int x, int y, int width, int height) {
	    graphics.drawRect(x, y+20, width, height);
	}

	void drawLineAt(int x1, int y1, int x2, int y2) {
	    graphics.drawLine(x1, y1+20, x2, y2+20);
	}

	void drawText(String str, int x, int y, int anchor) {
	    graphics.drawString(str, x, y+20, anchor);
	}

	/**
	 * Images use the same 20-pixel shift as shapes and text, so sprites and banner boxes line up
	 * in one coordinate space.
	 */
	void drawSprite(Image image, int x, int y, int anchor) {
	    graphics.drawImage(image, x, y+20, anchor);
	}
}
