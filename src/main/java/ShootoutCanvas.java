import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShootoutCanvas extends Canvas implements CommandListener {
    public GameManager gameManager;
    private Random random = new Random(); 
    Graphics graphics;
   
    Command menuCommand= new Command("Menu", Command.BACK, 1);
    Command backCommand = new Command("back", Command.BACK, 0);

    public boolean shownOnce = false;
    
    int state, prevState, myScore, rivalScore, timeLeft = 90, shotClock;
    int ballX, ballY, prevBallX, prevBallY, inputDir;
    int playState, targetX, targetY, busy;
    int defenderX, defenderY, prevDefenderX, prevDefenderY, defenderDir;
    int phase, round = 1, tipFlag, aiCounterA, aiCounterB, aiRangeA, aiRangeB, feintTarget;
    int countdown = 5, goalStreak, unusedCounter;
    boolean toggle = true;
    
    static final int DIR_NONE = 0, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, DIR_UP_LEFT = 5, DIR_UP_RIGHT = 6, DIR_DOWN_LEFT = 7, DIR_DOWN_RIGHT = 8;
    static final int MOVE_LEFT = 1, MOVE_RIGHT = 2, MOVE_UP = 3, MOVE_DOWN = 4, SHOOT_KEY = 5, PASS_KEY = 6, FAKE_KEY = 7, STEAL_KEY = 8, BLOCK_KEY = 9, JUMP_KEY = 10;
    static final int STATE_INTRO = 0, STATE_READY = 1;
    static final int SPRITE_IDLE = 0, SPRITE_RUN = 1, SPRITE_JUMP = 2, SPRITE_SHOOT = 3, SPRITE_DUNK = 4, SPRITE_BLOCK = 5, SPRITE_STEAL = 6, SPRITE_PASS = 7, SPRITE_FEINT = 8, SPRITE_FOUL = 9;


    public ShootoutCanvas(GameManager gameManager)    {
        this.gameManager = gameManager;
        timeLeft=90;
        phase=STATE_READY;
        
        state=STATE_INTRO;
        round = 1;
        gameManager.newScore = 0;
        
        resetPlay();
        
        addCommand(backCommand);
        addCommand(menuCommand);
        setCommandListener(this);
    }

    protected void showNotify()    {
        if (state == 3) state=prevState;
        repaint();
    }

    protected void hideNotify()    {
        if (state != 3) prevState=state;
        state=3;
    }

    public void commandAction(Command c, Displayable d) {
        if (c==menuCommand) {
            if (state != 3) {
                gameManager.state=GameManager.STATE_MENU;
                prevState=state;
                gameManager.hasSavedGame = true;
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
        if (state == 2 && phase != 7) {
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
            
            if(( code == KEY_NUM5 || code == -5 )) {
                if(playState==STATE_READY && busy==0) {
                    playState=3;
                    gameManager.gameTickTask.bobStep = 2;
                    gameManager.gameTickTask.bobPhase = 0;
                    gameManager.sfxPlayers[3].start();
                } else if(playState==2) {
                    playState=4;
                    gameManager.gameTickTask.bobPhase = 0;
                } else if(playState==3 && busy==0) {
                    if( (ballX<=68 && ballX>=60) && (ballY<=70 && ballY>=60 )) { //dunk, tip
                        playState = 8; //move to dunk state
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[5].start();
                    } else {
                        busy=1;
                        gameManager.gameTickTask.pauseTicks = 0;
                        targetY = ballY-4;
                        if (gameManager.gameTickTask.bobPhase == 8) {
                            if((64-ballX)*(64-ballX)+(65-ballY)*(65-ballY) > 1764) {
                                targetX = (ballX/6)*6+(random.nextInt()%2);
                            } else {
                                targetX = (ballX/6)*6;
                            }
                        } else if (gameManager.gameTickTask.bobStep > 0) {
                            targetX = (ballX/6)*6+4;
                        } else if (gameManager.gameTickTask.bobStep < 0) {
                            targetX = (ballX/6)*6-4;
                        }
                    }
                } else if(playState==4) {
                    if(gameManager.gameTickTask.bobPhase == 8 && ballX-defenderX<15 && ballX-defenderX>-15 && (ballY-defenderY)>-15 && (ballY-defenderY)<15 && phase==SPRITE_SHOOT) {  // block shot
                        playState=6; //move of successful block
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[2].start();
                    }
                } else if(playState==7 && busy!=1) {
                    busy=1;
                    gameManager.gameTickTask.pauseTicks = 0;
                    targetY = ballY -4;
                    if (feintTarget != gameManager.gameTickTask.frameCounter && feintTarget != gameManager.gameTickTask.frameCounter-1) {
                        if (random.nextInt()%2 == 0) {
                            targetX = 56;
                        } else {
                            targetX = 64;
                        }
                    } else {
                        targetX = 60;
                    }
                    
                    if (toggle) {
                        toggle=false;
                    } else {
                        toggle=true;
                    }
                }
            }
            
            if (random.nextInt()%(round*4)==0 && phase==2) {
                phase=4;
            }
        
    	} else if (state==7 && ( code == -5 || code == KEY_NUM5 )) { //three point level
            if(playState==3 && busy==0) {
                busy=1;
                gameManager.gameTickTask.pauseTicks = 0;
                targetY = ballY-4;
                if (gameManager.gameTickTask.bobPhase == 8) {
                    targetX = (ballX/6)*6;
                } else if (gameManager.gameTickTask.bobStep > 0) {
                    targetX = (ballX/6)*6+4;
                } else if (gameManager.gameTickTask.bobStep < 0) {
                    targetX = (ballX/6)*6-4;
                }
                goalStreak++;
            } else if(busy==0) {
                playState=3;
                gameManager.gameTickTask.bobPhase = 0;
                gameManager.sfxPlayers[3].start();
            }
        } else if (state==9) { //dunk level
            if( code == -1 || code == KEY_NUM2 ) {
                inputDir = UP;
            } else if(( code == -5 || code == KEY_NUM5 ) && (ballY<=90)) {
                if(playState==3 && busy==0) {
                    if( (ballX<=68 && ballX>=60) && (ballY<=70 && ballY>=62) && (gameManager.gameTickTask.frameCounter%5)==2) { //dunk, tip
                        playState = 8; //move to dunk state
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[5].start();
                    } else { //miss
                        playState = 10;
                        gameManager.gameTickTask.frameCounter=0;
                        gameManager.sfxPlayers[0].start();
                    }
                } else if(playState==STATE_READY && busy==0) {
                    playState=3;
                    gameManager.gameTickTask.bobStep = 2;
                    gameManager.gameTickTask.bobPhase = 0;
                    gameManager.gameTickTask.pauseTicks = 0;
                    gameManager.sfxPlayers[3].start();
                }
            }
        }
        
        if(code==-8) {
            if (state==3) {
                state=prevState;
            } else {
                prevState=state;
                state=3;
            }
        }
    }

    public void paint(Graphics g) {
        graphics=g;
        
        if(state==STATE_INTRO) { //intro state
            drawCourt(g);
            drawRoundBanner(g);
            if(gameManager.gameTickTask.frameCounter>=5) {
                gameManager.gameTickTask.frameCounter=0;
                state=STATE_READY;
            }
    	} else if(state==STATE_READY) { //ready state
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
            drawCourt(g);
            drawScore(g);
            drawTimer(g);
            if (prevState == 4) {
                prevState=state;
            }
            prevBallX=ballX; prevBallY=ballY; prevDefenderX=defenderX; prevDefenderY=defenderY;
            if(playState==9) { //goal
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Goal",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (phase == 5) {
                        myScore++;
                        if (toggle) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            playState = 7;
                            gameManager.gameTickTask.frameCounter = 0;
                            busy=0;
                            feintTarget = ((random.nextInt()%7)+7);
                        }
                    } else {
                        if((64-ballX)*(64-ballX)+(65-ballY)*(65-ballY) > 1764) {
                            myScore+=3;
                        } else {
                            myScore+=2;
                        }
                    
                        if (state == 2) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            if (goalStreak >= 20) {
                                ballX = 110;
                                ballY = 70;
                                targetX = 105;
                                targetY = 70;
                                busy = 0;
                                inputDir = LEFT;
                            } else if (goalStreak >= 15) {
                                ballX = 90;
                                ballY = 100;
                                targetX = 92;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else if (goalStreak >= 10) {
                                ballX = 64;
                                ballY = 110;
                                targetX = 64;
                                targetY = 110;
                                busy = 0;
                                inputDir = UP;
                            } else if (goalStreak >= 5) {
                                ballX = 30;
                                ballY = 100;
                                targetX = 32;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else {
                                ballX = 10;
                                ballY = 70;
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
                    if (phase == 5) {
                        if (toggle) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            playState = 7;
                            gameManager.gameTickTask.frameCounter = 0;
                            busy=0;
                            feintTarget = ((random.nextInt()%7)+7);
                        }
                    } else {
                        if (state == 2) {
                            playState = STATE_READY;
                            resetPlay();
                        } else {
                            if (goalStreak >= 20) {
                                ballX = 110;
                                ballY = 70;
                                targetX = 105;
                                targetY = 70;
                                busy = 0;
                                inputDir = LEFT;
                            } else if (goalStreak >= 15) {
                                ballX = 90;
                                ballY = 100;
                                targetX = 92;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else if (goalStreak >= 10) {
                                ballX = 64;
                                ballY = 110;
                                targetX = 64;
                                targetY = 110;
                                busy = 0;
                                inputDir = UP;
                            } else if (goalStreak >= 5) {
                                ballX = 30;
                                ballY = 100;
                                targetX = 32;
                                targetY = 100;
                                busy = 0;
                                inputDir = UP;
                            } else {
                                ballX = 10;
                                ballY = 70;
                                targetX = 15;
                                targetY = 70;
                                busy = 0;
                                inputDir = RIGHT;
                            }
                            playState = STATE_READY;
                        }
                    }
                }
            } else if(playState==5 && phase!=7 && phase!=9 && phase!=10) { //foul
                g.setColor(255,111,11);
                fillScreenRect(44,58,40,20);
                g.setColor(0);
                drawText("Foul",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (phase==STATE_READY || phase==3) {
                        phase = 7;
                        defenderX=64;
                        defenderY=90;
                        defenderDir = UP;
                        ballX=40;
                        ballY=70;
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
                    phase=STATE_READY;
                    resetPlay();
                }
            } else if(playState==8) { //dunk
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
            } else if(phase==9) { //goal by rival
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Goal",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (playState == 5) {
                        rivalScore++;
                        if (toggle) {
                            phase = STATE_READY;
                            resetPlay();
                        } else {
                            phase = 7;
                            gameManager.gameTickTask.frameCounter = 0;
                            busy=0;
                        }
                    } else {
                        if((64-defenderX)*(64-defenderX)+(65-defenderY)*(65-defenderY) > 1764) {
                            rivalScore+=3;
                        } else {
                            rivalScore+=2;
                        }
                        
                        phase=STATE_READY;
                        resetPlay();
                    }
                }
            } else if(phase==10) { //airball by rival
 				g.setColor(255,155,55);
 				fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Fail",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    if (playState == 5) {
                        if (toggle) {
                            phase = STATE_READY;
                            resetPlay();
                        } else {
                            gameManager.gameTickTask.frameCounter = 0;
                            phase = 7;
                            busy=0;
                        }
                    } else {
                        phase=STATE_READY;
                        resetPlay();
                    }
                }
            } else if(phase==5 && playState!=7 && playState!=9 && playState!=10) { //foul by rival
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
                        ballX=64;
                        ballY=90;
                        inputDir = UP;
                        feintTarget = ((random.nextInt()%7)+7);
                        gameManager.gameTickTask.frameCounter=0;
                    } else {
                        phase = STATE_READY;
                        resetPlay();
                    }
                }
            } else if(phase==6) { //block
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Block",64,60,Graphics.TOP| Graphics.HCENTER);
                if(gameManager.gameTickTask.frameCounter>=5) {
                    phase=STATE_READY;
                    resetPlay();
                }
            } else if (playState == STATE_READY || playState == 3 || playState == 7) {
                if (inputDir != DIR_NONE && inputDir != UP && inputDir != DIR_UP_LEFT && inputDir != DIR_UP_RIGHT) {
                    if (ballY > defenderY) {
                        if (state==2) drawDefense(g);
                        drawOffense(g);
                        drawBall(g);
                    } else {
                        drawOffense(g);
                        drawBall(g);
                        if (state==2) drawDefense(g);
                    }
                } else {
                    if (ballY > defenderY) {
                        if (state==2) drawDefense(g);
                        drawBall(g);
                        drawOffense(g);
                    } else {
                        drawBall(g);
                        drawOffense(g);
                        if (state==2) drawDefense(g);
                    }
                }
                if (playState == 7 && busy != 1) drawThrowMeter(g);
                
            } else if (phase == STATE_READY || phase == 3 || phase == 7) {
                if (defenderDir != DIR_NONE && defenderDir != UP && defenderDir != DIR_UP_LEFT && defenderDir != DIR_UP_RIGHT) {
                    if (ballY > defenderY) {
                        if (state==2) drawDefense(g);
                        drawBall(g);
                        drawOffense(g);
                    } else {
                        drawOffense(g);
                        if (state==2) drawDefense(g);
                        drawBall(g);
                    }
                } else {
                    if (ballY > defenderY) {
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
                    ballY=120;
                    inputDir = DIR_NONE;
                    targetY=115;
                    busy=0;
                    state=9;
                }
            }
        } else if(state==5) { //intermediate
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
                if (round == 1 || round == 3) {
                    ballX=10;
                    ballY=70;
                    inputDir = RIGHT;
                    timeLeft=60;
                    shotClock=60;
                    targetX=15;
                    targetY=70;
                    state=7;
                } else if (round == 2 || round == 4) {
                    ballX=64;
                    ballY=120;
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
                phase=SPRITE_JUMP;
                gameManager.gameTickTask.pauseTicks=9;
                gameManager.gameTickTask.frameCounter=0;
                myScore=0;
                rivalScore=0;
            }
        } else if(state==6) { //lose state
            if(gameManager.gameTickTask.frameCounter<=5) {
                g.setColor(255,155,55);
                fillScreenRect(44,58,40,18);
                g.setColor(0);
                drawText("Lose",64,60,Graphics.TOP| Graphics.HCENTER);
            } else {
                gameManager.state=GameManager.STATE_MENU;

	 			gameManager.addHighScore();

                gameManager.gameTickTask.cancel();
                gameManager.gameTickTask = null;
                gameManager.shootoutCanvas = null;
                gameManager.gameImages = null;
                gameManager.hasSavedGame = false;
                if (gameManager.highScoreCanvas == null) {
                    gameManager.highScoreCanvas = new HighScoreCanvas(gameManager);
                }
                gameManager.display.setCurrent(gameManager.highScoreCanvas);
            }
        } else if(state==8) { //tip off
            drawCourt(g);
            animateTipOff(g);
        } else if(state==3) { //pause state
            g.setColor(200,100,0);
            fillScreenRect(44,63,40,18);
            g.setColor(0,0,255);
            drawText("Pause",64,65,Graphics.TOP| Graphics.HCENTER);
        }
    }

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
    
    private void drawScore(Graphics g) {
        drawSprite(gameManager.gameImages.scoreImage,4,2,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[myScore/10],15,4,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[myScore%10],21,4,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[rivalScore/10],31,4,Graphics.TOP|Graphics.LEFT); //score
        drawSprite(gameManager.gameImages.numberImages[rivalScore%10],37,4,Graphics.TOP|Graphics.LEFT); //score
    }
    
    private void drawTimer(Graphics g) {
        drawSprite(gameManager.gameImages.timeImage,75,1,Graphics.TOP|Graphics.LEFT); //time
        drawSprite(gameManager.gameImages.numberImages[timeLeft/60],54,4,Graphics.TOP|Graphics.LEFT); //time
        drawSprite(gameManager.gameImages.numberImages[(timeLeft%60)/10],62,4,Graphics.TOP|Graphics.LEFT); //time
        drawSprite(gameManager.gameImages.numberImages[timeLeft%10],68,4,Graphics.TOP|Graphics.LEFT); //time
        g.setColor(0);
        drawLineAt(60,5,60,6);	//time dot
        drawLineAt(60,8,60,9);
        drawSprite(gameManager.gameImages.numberImages[shotClock/10],110,4,Graphics.TOP|Graphics.LEFT); //shot clock
        drawSprite(gameManager.gameImages.numberImages[shotClock%10],116,4,Graphics.TOP|Graphics.LEFT); //shot clock
        if(playState==STATE_READY || playState==3) drawSprite(gameManager.gameImages.button2Image,91,2,Graphics.TOP|Graphics.LEFT);
        else drawSprite(gameManager.gameImages.button1Image,91,2,Graphics.TOP|Graphics.LEFT);
        if(phase==STATE_READY || phase==3) drawSprite(gameManager.gameImages.button2Image,91,9,Graphics.TOP|Graphics.LEFT);
        else drawSprite(gameManager.gameImages.button1Image,91,9,Graphics.TOP|Graphics.LEFT);
    }
    
    private void drawOffense(Graphics g) {
        if (playState==STATE_READY) {
            if (inputDir != DIR_NONE && inputDir != UP && inputDir != DIR_UP_LEFT && inputDir != DIR_UP_RIGHT) {
                if (inputDir == DOWN || inputDir == DIR_DOWN_LEFT || inputDir == DIR_DOWN_RIGHT) {
                    drawSprite(gameManager.gameImages.player1ImageB,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
                } else if (inputDir == LEFT) {
                    drawSprite(gameManager.gameImages.player1ImageX,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
                } else if (inputDir == RIGHT) {
                    drawSprite(gameManager.gameImages.player1ImageW,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else {
                drawSprite(gameManager.gameImages.player1ImageF,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (playState==3) {
            if (ballY >= 90) {
                drawSprite(gameManager.gameImages.shadowImage,ballX,ballY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player1ImageP,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                inputDir = DIR_NONE;
            } else if (ballX >= 70) {
                drawSprite(gameManager.gameImages.shadowImage,ballX,ballY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player1ImageZ,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                inputDir = DIR_NONE;
            } else if (ballX <= 50) {
                drawSprite(gameManager.gameImages.shadowImage,ballX,ballY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player1ImageY,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                inputDir = DIR_NONE;
            } else {
                drawSprite(gameManager.gameImages.shadowImage,ballX,ballY+7,Graphics.VCENTER|Graphics.HCENTER);
                if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                    if (targetX > ballX) {
                        drawSprite(gameManager.gameImages.player1ImageN,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                    } else if (targetX < ballX) {
                        drawSprite(gameManager.gameImages.player1ImageO,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                    } else {
                        drawSprite(gameManager.gameImages.player1ImageP,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                    }
                } else {
                    drawSprite(gameManager.gameImages.player1ImageP,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                }
            }
        } else if (playState==2) {
            if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageO,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == DIR_NONE || inputDir == DOWN || inputDir == DIR_DOWN_LEFT || inputDir == DIR_DOWN_RIGHT) {
                drawSprite(gameManager.gameImages.player1ImageB,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageB,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageN,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (playState==4) {
            drawSprite(gameManager.gameImages.shadowImage,ballX,ballY+7,Graphics.VCENTER|Graphics.HCENTER);
            if(inputDir == DIR_NONE || inputDir == DOWN || inputDir == DIR_DOWN_LEFT || inputDir == DIR_DOWN_RIGHT) {
                if (defenderX < ballX) {
                    drawSprite(gameManager.gameImages.player2ImageR,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.player1ImageR,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if (inputDir == LEFT) {
                drawSprite(gameManager.gameImages.player1ImageZ,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
            } else if(inputDir == RIGHT) {
                drawSprite(gameManager.gameImages.player1ImageY,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
            } else if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player1ImageP,ballX,ballY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (playState == 7) {
            drawSprite(gameManager.gameImages.player1ImageF,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
        } else if (playState == 5) {
            drawSprite(gameManager.gameImages.player2ImageN,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
        } else if (playState == 9 || playState == 10) {
            drawSprite(gameManager.gameImages.player2ImageO,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
        }
        
        if(playState!=7 && playState!=5 && playState!=4 && (state==2 || state==9)) {
            if (inputDir == UP && ballY>70) {
                ballY-=4;
            } else if (inputDir == DOWN && ballY<118){
                ballY+=4;
            } else if (inputDir == LEFT && ballX>10){
                ballX-=4;
            } else if (inputDir == RIGHT && ballX<118){
                ballX+=4;
            } else if (inputDir == DIR_UP_LEFT && ballX>10 && ballY>70) {
                ballX-=4;
                ballY-=4;
            } else if (inputDir == DIR_UP_RIGHT && ballX<118 && ballY>70) {
                ballX+=4;
                ballY-=4;
            } else if (inputDir == DIR_DOWN_LEFT && ballX>10 && ballY<118) {
                ballX-=4;
                ballY+=4;
            } else if (inputDir == DIR_DOWN_RIGHT && ballX<118 && ballY<118) {
                ballX+=4;
                ballY+=4;
            }
        }
    }
    
    private void drawDefense(Graphics g) {
        if (phase==SPRITE_JUMP) {
            if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageI,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == DIR_NONE || defenderDir == DOWN || defenderDir == DIR_DOWN_LEFT || defenderDir == DIR_DOWN_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageX,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageA,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageS,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            }
            if(defenderX > ballX && (defenderY-ballY)<10 && defenderY-ballY>-10) {
                defenderDir = LEFT;
            } else if(defenderX < ballX && (defenderY-ballY)<10 && defenderY-ballY>-10) {
                defenderDir = RIGHT;
            } else if (defenderY > ballY) {
                defenderDir = UP;
            } else if (defenderY < ballY) {
                defenderDir = DOWN;
            }
            
            if(ballX>64) {
                if(defenderX < ballX-5 && ballY>90) {
                    defenderX+=4;
                } else if(defenderX >= ballX) {
                    defenderX-=4;
                } else if(defenderX < ballX-10 && ballY>80) {
                    defenderX+=4;
                } else if(defenderX < ballX-15 && ballY<=80) {
                    defenderX+=4;
                }
            } else if(ballX<64) {
                if (defenderX <= ballX) {
                    defenderX+=4;
                } else if(defenderX > ballX+5 && ballY>90) {
                    defenderX-=4;
                } else if(defenderX > ballX+10 && ballY>80) {
                    defenderX-=4;
                } else if(defenderX > ballX+15 && ballY<=80) {
                    defenderX-=4;
                }
            }
            
            if(ballY-65>10 && defenderY<ballY-20 && state != STATE_READY) {
                defenderY+=4;
            } else if (ballY-65>10 && defenderY>ballY-15 && defenderY>70) {
                defenderY-=4;
            }
            
            if(playState==3) {
                phase=4;
            }
        } else if(phase==4) {
            drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
            if(defenderDir == DIR_NONE || defenderDir == DOWN || defenderDir == DIR_DOWN_LEFT || defenderDir == DIR_DOWN_RIGHT) {
                if (defenderX > ballX) {
                    drawSprite(gameManager.gameImages.player2ImageD,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.player2ImageC,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if (defenderDir == LEFT) {
                drawSprite(gameManager.gameImages.player2ImageW,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
            } else if(defenderDir == RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageY,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
            } else if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
            }
        } else if (phase==STATE_READY) {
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
            if(aiCounterA==0 && busy==0) {
                aiCounterA=(3+(random.nextInt()%3));
                aiRangeA = 13 + random.nextInt()%13;
            } else if (busy==0) {
                if(aiCounterA==1 && defenderX>64-aiRangeA) {
                    defenderX-=4;
                    defenderDir=LEFT;
                } else if(aiCounterA==2 && defenderX>64-aiRangeA) {
                    defenderX-=4;defenderY-=4;
                    defenderDir=DIR_UP_LEFT;
                } else if(aiCounterA==3 && defenderY>110-aiRangeA) {
                    defenderY-=4;
                    defenderDir=UP;
                } else if(aiCounterA==4 && defenderX<64+aiRangeA) {
                    defenderX+=4;defenderY-=4;
                    defenderDir=DIR_UP_RIGHT;
                } else if(aiCounterA==5 && defenderX<64+aiRangeA) {
                    defenderX+=4;
                    defenderDir=RIGHT;
                } else if(aiCounterB==0) {
                    if (aiCounterA == 1 || aiCounterA == 2) {
                        aiCounterB=(2+(random.nextInt()%2));
                    } else if (aiCounterA == 4 || aiCounterA == 5) {
                        aiCounterB=(4+(random.nextInt()%2));
                    } else {
                        aiCounterB=(3+(random.nextInt()%3));
                    }
                    aiRangeB = 13 + random.nextInt()%13;
                }
                
                if(aiCounterB!=0) {
                    if (aiCounterA == 1 || aiCounterA == 2 || aiCounterA == 4 || aiCounterA == 5) {
                        if(aiCounterB==1 && defenderX>64-aiRangeA-aiRangeB) {
                            defenderX-=4;
                            defenderDir=LEFT;
                        } else if(aiCounterB==2 && defenderX>64-aiRangeA-aiRangeB) {
                            defenderX-=4; defenderY-=4;
                            defenderDir=DIR_UP_LEFT;
                        } else if(aiCounterB==3 && defenderY>110-aiRangeA-aiRangeB) {
                            defenderY-=4;
                            defenderDir=UP;
                        } else if(aiCounterB==4 && defenderX<64+aiRangeA+aiRangeB) {
                            defenderX+=4; defenderY-=4;
                            defenderDir=DIR_UP_RIGHT;
                        } else if(aiCounterB==5 && defenderX<64+aiRangeA+aiRangeB) {
                            defenderX+=4;
                            defenderDir=RIGHT;
                        } else {
                            phase=SPRITE_SHOOT;
                            gameManager.sfxPlayers[3].start();
                        }
                    } else {
                        if(aiCounterB==1 && defenderX>64-aiRangeB) {
                            defenderX-=4;
                            defenderDir=LEFT;
                        } else if(aiCounterB==2 && defenderX>64-aiRangeB) {
                            defenderX-=4; defenderY-=4;
                            defenderDir=DIR_UP_LEFT;
                        } else if(aiCounterB==3 && defenderY>110-aiRangeA-aiRangeB) {
                            defenderY-=4;
                            defenderDir=UP;
                        } else if(aiCounterB==4 && defenderX<64+aiRangeB) {
                            defenderX+=4; defenderY-=4;
                            defenderDir=DIR_UP_RIGHT;
                        } else if(aiCounterB==5 && defenderX<64+aiRangeB) {
                            defenderX+=4;
                            defenderDir=RIGHT;
                        } else {
                            phase=SPRITE_SHOOT; gameManager.gameTickTask.stateTimer=0;
                            gameManager.sfxPlayers[3].start();
                        }
                    }
                }
            }
        } else if(phase==SPRITE_SHOOT) {
            if (defenderY >= 90) {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                defenderDir = DIR_NONE;
            } else if (defenderX >= 70) {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player2ImageW,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                defenderDir = DIR_NONE;
            } else if (defenderX <= 50) {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                drawSprite(gameManager.gameImages.player2ImageY,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                defenderDir = DIR_NONE;
            } else {
                drawSprite(gameManager.gameImages.shadowImage,defenderX,defenderY+7,Graphics.VCENTER|Graphics.HCENTER);
                if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                    if (targetX > defenderX) {
                        drawSprite(gameManager.gameImages.player2ImageQ,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                    } else if (targetX < defenderX) {
                        drawSprite(gameManager.gameImages.player2ImageQ,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                    } else {
                        drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                    }
                } else {
                    drawSprite(gameManager.gameImages.player2ImageP,defenderX,defenderY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                }
            }
        } else if (phase == 7) {
            drawSprite(gameManager.gameImages.player2ImageG,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
            if(gameManager.gameTickTask.frameCounter==4) {
                busy=1;
                gameManager.gameTickTask.pauseTicks = 0;
                targetY = defenderY -4;
                int reward = random.nextInt()%(6-round);
                if (reward == 0 || reward == 1 || reward == -1) {
                    targetX = 64;
                } else if (reward > 0) {
                    targetX = 60;
                } else {
                    targetX = 68;
                }
                if (toggle) {
                    toggle=false;
                } else {
                    toggle=true;
                }
            }
        } else if (phase == 5) {
            drawSprite(gameManager.gameImages.player2ImageS,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
        } else if (phase == 9 || phase == 10) {
            drawSprite(gameManager.gameImages.player2ImageI,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
        }
    }
    
    private void drawBall(Graphics g) {
        if (busy==0) {
            	if(playState==STATE_READY || playState==3) {
                	if (inputDir == LEFT || inputDir == DIR_UP_LEFT || inputDir == DIR_DOWN_LEFT) {
                    targetX = ballX-5;
                    targetY = ballY;
                	} else if (inputDir == RIGHT || inputDir == DIR_UP_RIGHT || inputDir == DIR_DOWN_RIGHT) {
                    targetX = ballX+5;
                    targetY = ballY;
                } else if (inputDir == UP || inputDir == DOWN) {
                    targetY = ballY;
                }
            } else if(phase==STATE_READY) {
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
                if (gameManager.gameTickTask.pauseTicks%2!=0 && playState!=3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY+3,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if(playState==3) {
                if (ballY >= 90) {
                    drawSprite(gameManager.gameImages.ballImage,ballX,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                } else if (ballX >= 70) {
                    drawSprite(gameManager.gameImages.ballImage,ballX-5,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                } else if (ballX <= 50) {
                    drawSprite(gameManager.gameImages.ballImage,ballX+5,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    if (inputDir == UP || inputDir == DIR_UP_LEFT || inputDir == DIR_UP_RIGHT) {
                        if (targetX > ballX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                        } else if (targetX < ballX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                        } else {
                            drawSprite(gameManager.gameImages.ballImage,ballX,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                        }
                    } else {
                        drawSprite(gameManager.gameImages.ballImage,ballX,targetY-gameManager.gameTickTask.bobPhase,Graphics.VCENTER|Graphics.HCENTER);
                    }
                }
            }
            if(phase==STATE_READY) {
                if (gameManager.gameTickTask.pauseTicks%2!=0 && phase!=3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY+3,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if(phase==3) {
                if (defenderY >= 90) {
                    drawSprite(gameManager.gameImages.ballImage,defenderX,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                } else if (defenderX >= 70) {
                    drawSprite(gameManager.gameImages.ballImage,defenderX-5,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                } else if (defenderX <= 50) {
                    drawSprite(gameManager.gameImages.ballImage,defenderX+5,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                } else {
                    if (defenderDir == UP || defenderDir == DIR_UP_LEFT || defenderDir == DIR_UP_RIGHT) {
                        if (targetX > defenderX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                        } else if (targetX < defenderX) {
                            drawSprite(gameManager.gameImages.ballImage,targetX,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                        } else {
                            drawSprite(gameManager.gameImages.ballImage,defenderX,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                        }
                    } else {
                        drawSprite(gameManager.gameImages.ballImage,defenderX,targetY-gameManager.gameTickTask.stateTimer,Graphics.VCENTER|Graphics.HCENTER);
                    }
                }
            }
        } else if(busy==1) {
            // ball in flight towards the ring
            if(gameManager.gameTickTask.pauseTicks==1) {
                if (playState == 3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                } else if (phase == 3) {
                    drawSprite(gameManager.gameImages.ballImage,targetX,targetY,Graphics.VCENTER|Graphics.HCENTER);
                }
            } else if(gameManager.gameTickTask.pauseTicks==2) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)/6,targetY-(targetY-23)/3,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.pauseTicks==3) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)/3,targetY-((targetY-23)/3)*2,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.pauseTicks==4) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)/2,23,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.pauseTicks==5) {
                drawSprite(gameManager.gameImages.ballImage,targetX+((64-targetX)*2)/3+(66-targetX)%2,28,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.pauseTicks==6) {
                drawSprite(gameManager.gameImages.ballImage,targetX+(64-targetX)*5/6+(66-targetX)%3,33,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.pauseTicks==7) {
                drawSprite(gameManager.gameImages.ballImage,64+(66-targetX)%6,38,Graphics.VCENTER|Graphics.HCENTER);
            } else if(gameManager.gameTickTask.pauseTicks>=8) {
                if(targetX%6==0) {
                    if (playState == STATE_READY || playState == 7) playState=9;
                    else phase=9;
                    gameManager.sfxPlayers[1].start();
                } else {
                    if (playState == STATE_READY || playState == 7) playState=10;
                    else phase=10;
                    gameManager.sfxPlayers[0].start();
                }
                gameManager.gameTickTask.frameCounter=0;
            }
        }
    }

    public void resetPlay() {
        if(playState==STATE_READY) {
            playState = 2;
            phase=STATE_READY;
            ballX=64;
            ballY=80;
            defenderX=64;
            defenderY=110;
        } else if(phase==STATE_READY) {
            playState = STATE_READY;
            phase=SPRITE_JUMP;
            ballX=64;
            ballY=110;
            defenderX=64;
            defenderY=80;
            aiCounterB=0;aiCounterA=0;
        }
        targetX = 64;
        targetY = 105;
        inputDir = DIR_NONE;
        defenderDir = DIR_NONE;
        busy = 0;
        shotClock = 15;
    }

    private void drawThrowMeter(Graphics g) {
        drawSprite(gameManager.gameImages.gaugeImage,38,120,Graphics.TOP|Graphics.LEFT);
        drawSprite(gameManager.gameImages.player1ImageE,39+feintTarget*3,119,Graphics.BOTTOM|Graphics.LEFT); //arrow
  	
        g.setColor(255,255,0);
        if(gameManager.gameTickTask.frameCounter>=14) {
            busy=1;
            gameManager.gameTickTask.pauseTicks = 0;
            targetY = ballY -4;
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

	private void animateTipOff(Graphics g) {
	    if (ballX < 120 && defenderX > 0) {
	        ballX += 10;
	        defenderX -= 10;
		    drawSprite(gameManager.gameImages.player2ImageN,ballX,ballY,Graphics.VCENTER|Graphics.HCENTER);
	        drawSprite(gameManager.gameImages.player2ImageS,defenderX,defenderY,Graphics.VCENTER|Graphics.HCENTER);
		} else if(countdown<=0) {
            state = 2;
            countdown=5;
	        tipFlag=1;
	        timeLeft=90;
	        shotClock = 15;
	        playState=STATE_READY;
            phase=SPRITE_JUMP;
	        resetPlay();
	    } else {
	        countdown--;
	    }
	}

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

	void drawSprite(Image image, int x, int y, int anchor) {
	    graphics.drawImage(image, x, y+20, anchor);
	}
}
