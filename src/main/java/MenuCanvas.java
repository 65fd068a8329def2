/*
 * Serves as the title, main menu, help, key map, credits and loading screen, choosing what to draw
 * and how keys act from GameManager.state. Keys and commands change state and repaint; only the
 * exit choice goes through onStateChange. Starting a game either schedules IntroTask, which
 * repaints this canvas in the loading state until it switches to the game canvas, or, with a saved
 * game, shows the game canvas at once. Either way GameManager.menuCanvas is dropped afterwards.
 * The high-score choice shows the shared HighScoreCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu Canvas.
 */
public class MenuCanvas extends Canvas implements CommandListener {
    Command okCommand;
    Command backCommand;

    GameManager game;
    Image commandImage;
    Image titleImage;
    Image keymapImage;
    Image arrowImage;
    Image arrow2Image;
    /**
     * Highlighted menu row, 0 to 5, matching entries 1 to 6.
     */
    int selectedIndex;
    /**
     * Help page shown, kept between 0 and 2.
     */
    int helpPage;

    public MenuCanvas( GameManager pGame ) {
        // Both commands have type BACK; commandAction tells them apart by identity.
        okCommand = new Command( "Ok", Command.BACK, 1 );
        backCommand = new Command( "Back", Command.BACK, 0 );

        game = pGame;

        // A failed image load skips the rest of this try block and leaves those images null.
        try {
            commandImage = Image.createImage( "/img/menu/command.png" );
            titleImage = Image.createImage( "/img/title.png" );
            keymapImage = Image.createImage( "/img/keymap.png" );
            arrowImage = Image.createImage( "/img/arrow.png" );
            arrow2Image = Image.createImage( "/img/arrow2.png" );
        } catch (IOException e) {
        }

        addCommand( backCommand );
        addCommand( okCommand );
        setCommandListener( this );
    }

    /**
     * Handle command.
     */
    public void commandAction( Command c, Displayable d ) {
        // Back returns to the menu from any state except loading.
        if( c == backCommand && game.state != GameManager.STATE_LOADING ) {
            game.state = GameManager.STATE_MENU;
        } else if( c == okCommand ) {
            // Ok leaves the title, or in the menu acts on the highlighted row exactly as the
            // select key does.
            if( game.state == GameManager.STATE_TITLE ) {
                game.state = GameManager.STATE_MENU;
            } else if( game.state == GameManager.STATE_MENU ) {
                if( selectedIndex == 0 ) {
                    startGame();
                } else if( selectedIndex == 1 ) {
                    showHighScores();
                } else if( selectedIndex == 2 ) {
                    game.state = GameManager.STATE_HELP;
                } else if( selectedIndex == 3 ) {
                    game.state = GameManager.STATE_KEYMAP;
                } else if( selectedIndex == 4 ) {
                    game.state = GameManager.STATE_CREDITS;
                } else if( selectedIndex == 5 ) {
                    // Exit has to go through onStateChange, which saves scores, closes the store
                    // and destroys the MIDlet.
                    game.state = GameManager.STATE_EXIT;
                    game.onStateChange();
                }
            }
        }
        repaint();
    }

    /**
     * Handle key pressed.
     *
     * @param   keyCode Keycode.
     */
    protected void keyPressed( int keyCode ) {
        // Any key leaves the title for the menu and restarts help at page 0.
        if( game.state == GameManager.STATE_TITLE ) {
            game.state = GameManager.STATE_MENU;
            helpPage = 0;
        } else if( game.state == GameManager.STATE_MENU ) {
            // Number keys 1 to 6 jump to an entry directly without moving the highlight.
            switch( keyCode ) {
                case KEY_NUM1:
                    startGame();
                    break;
                case KEY_NUM2:
                    showHighScores();
                    break;
                case KEY_NUM3:
                    game.state = GameManager.STATE_HELP;
                    break;
                case KEY_NUM4:
                    game.state = GameManager.STATE_KEYMAP;
                    break;
                case KEY_NUM5:
                    game.state = GameManager.STATE_CREDITS;
                    break;
                case KEY_NUM6:
                    game.state = GameManager.STATE_EXIT;
                    game.onStateChange();
                    break;
                // Select key
                case -5:
                    // Same mapping from row to action as the ok command in commandAction.
                    if( selectedIndex == 0 ) {
                        startGame();
                    } else if( selectedIndex == 1 ) {
                        showHighScores();
                    } else if( selectedIndex == 2 ) {
                        game.state = GameManager.STATE_HELP;
                    } else if( selectedIndex == 3 ) {
                        game.state = GameManager.STATE_KEYMAP;
                    } else if( selectedIndex == 4 ) {
                        game.state = GameManager.STATE_CREDITS;
                    } else if( selectedIndex == 5 ) {
                        game.state = GameManager.STATE_EXIT;
                        game.onStateChange();
                    }
                    break;
                case -1:
                    // Key -1 moves the highlight back one row and wraps from 0 to 5.
                    if( --selectedIndex < 0 ) {
                        selectedIndex = 5;
                    }
                    break;
                case -2:
                    // Key -2 moves it forward and wraps from 5 to 0.
                    if( ++selectedIndex > 5 ) {
                        selectedIndex = 0;
                    }
                    break;
            }
        } else if( game.state == GameManager.STATE_HELP ) {
            // Help pages clamp instead of wrapping, so -1 on page 0 stays on page 0.
            if( keyCode == -1 ) {
                if( --helpPage < 0 ) {
                    helpPage = 0;
                }
            } else if( keyCode == -2 ) {
                if( ++helpPage > 2 ) {
                    helpPage = 2;
                }
            }
        } 
        // Repaints after every key, including in states where keys change nothing.
        repaint();
    }

    /**
     * Render screen.
     *
     * @param   g   Graphics object.
     */
    public void paint( Graphics g ) {
        // Draws on a fixed 128 by 160 area; every branch except the title fills it black first.
        if( game.state == GameManager.STATE_TITLE ) {
            g.drawImage( titleImage, 0, 0, g.TOP | g.LEFT );
        } else if( game.state == GameManager.STATE_MENU ) {
            g.setColor( 0x000000 );
            g.fillRect( 0, 0, 128, 160 );

            g.setColor( 0xffffff );
            // Entry 1 reads Continue when a saved game exists, matching the branch on hasSavedGame
            // in startGame.
            if( game.hasSavedGame ) {
                g.drawString( "1. Continue", 20, 30, g.TOP | g.LEFT );
            } else {
                g.drawString( "1. Start Game", 20, 30, g.TOP | g.LEFT );
            }

            g.drawString( "2. High Scores", 20, 49, g.TOP | g.LEFT );
            g.drawString( "3. About", 20, 68, g.TOP | g.LEFT );
            g.drawString( "4. Key Map", 20, 87, g.TOP | g.LEFT );
            g.drawString( "5. Contact Us", 20, 106, g.TOP | g.LEFT );
            g.drawString( "6. Exit Game", 20, 125, g.TOP | g.LEFT );

            // The heading color stays set, so the switch below redraws the highlighted entry in
            // that color over its white copy.
            g.setColor( 0xfeae16 );
            g.drawString( "Action Basketball", 64, 5, g.TOP | g.HCENTER );

            switch( selectedIndex ) {
                case 0:
                    if( game.hasSavedGame ) {
                        g.drawString( "1. Continue", 20, 30, g.TOP | g.LEFT );
                    } else {
                        g.drawString( "1. Start Game", 20, 30, g.TOP | g.LEFT );
                    }
                    break;
                case 1:
                    g.drawString( "2. High Scores", 20, 49, g.TOP | g.LEFT );
                    break;
                case 2:
                    g.drawString( "3. About", 20, 68, g.TOP | g.LEFT );
                    break;
                case 3:
                    g.drawString( "4. Key Map", 20, 87, g.TOP | g.LEFT );
                    break;
                case 4:
                    g.drawString( "5. Contact Us", 20, 106, g.TOP | g.LEFT );
                    break;
                case 5:
                    g.drawString( "6. Exit Game", 20, 125, g.TOP | g.LEFT );
                    break;
            }
        } else if( game.state == GameManager.STATE_HELP ) {
            g.setColor( 0x000000 );
            g.fillRect( 0, 0, 128, 160 );

            g.setColor( 0xffffff );
            // Help uses the small system font, with one text split over three pages at 15-pixel
            // line spacing.
            g.setFont( Font.getFont( 0, 0, Font.SIZE_SMALL ) );

            if( helpPage == 0 ) {
                g.drawString( "<How to play>", 5, 5, g.TOP | g.LEFT );
                g.drawString( "1. Be a winner", 5, 20, g.TOP | g.LEFT );
                g.drawString( " first started at", 5, 35, g.TOP | g.LEFT );
                g.drawString( " 32 tournaments", 5, 50, g.TOP | g.LEFT );
                g.drawString( "2. For the more", 5, 65, g.TOP | g.LEFT );
                g.drawString( " score you will be", 5, 80, g.TOP | g.LEFT );
                g.drawString( " a winner(1'30\"", 5, 95, g.TOP | g.LEFT );
                g.drawString( " Period)", 5, 110, g.TOP | g.LEFT );
                g.drawString( "3. It is better", 5, 125, g.TOP | g.LEFT );
                g.drawString( " for you to shoot", 5, 140, g.TOP | g.LEFT );

                // arrowImage at bottom right appears on pages 0 and 1, which have a following
                // page; arrow2Image at top right appears on pages 1 and 2, which have a preceding
                // one.
                g.drawImage( arrowImage, 127, 159, g.BOTTOM | g.RIGHT );
            } else if( helpPage == 1 ) {
                g.drawString( " or block when the", 5, 5, g.TOP | g.LEFT );
                g.drawString( " character is high", 5, 20, g.TOP | g.LEFT );
                g.drawString( "4. When you shoot", 5, 35, g.TOP | g.LEFT );
                g.drawString( " under the rim you", 5, 50, g.TOP | g.LEFT );
                g.drawString( " can do dunk", 5, 65, g.TOP | g.LEFT );
                g.drawString( "5. Foul troubled", 5, 80, g.TOP | g.LEFT );
                g.drawString( " when the", 5, 95, g.TOP | g.LEFT );
                g.drawString( " character is", 5, 110, g.TOP | g.LEFT );
                g.drawString( " closed", 5, 125, g.TOP | g.LEFT );

                g.drawImage( arrow2Image, 127, 1, g.TOP | g.RIGHT );
                g.drawImage( arrowImage, 127, 159, g.BOTTOM | g.RIGHT );
            } else if( helpPage == 2 ) {
                g.drawString( "<Instant game>", 5, 5, g.TOP | g.LEFT );
                g.drawString( "* Every you win", 5, 20, g.TOP | g.LEFT );
                g.drawString( "Three point game :", 5, 35, g.TOP | g.LEFT );
                g.drawString( " Shoot three point", 5, 50, g.TOP | g.LEFT );
                g.drawString( " within limited", 5, 65, g.TOP | g.LEFT );
                g.drawString( " time", 5, 80, g.TOP | g.LEFT );
                g.drawString( "Dunk game : Dunk", 5, 95, g.TOP | g.LEFT );
                g.drawString( " forward moving", 5, 110, g.TOP | g.LEFT );
                g.drawString( " rim within", 5, 125, g.TOP | g.LEFT );
                g.drawString( " limited time", 5, 140, g.TOP | g.LEFT );

                g.drawImage( arrow2Image, 127, 1, g.TOP | g.RIGHT );
                // The last page shows the command image in place of arrowImage.
                g.drawImage( commandImage, 127, 159, g.BOTTOM | g.RIGHT );
            }
        } else if( game.state == GameManager.STATE_KEYMAP || game.state == GameManager.STATE_LOADING ) {
            g.setColor( 0x000000 );
            g.fillRect( 0, 0, 128, 160 );

            g.setColor( 0xffffff );
            g.drawImage( keymapImage, 0, 10, g.TOP | g.LEFT );

            // The loading text takes the place of the command image.
            if( game.state == GameManager.STATE_LOADING ) {
                g.drawString( "Loading", 64, 115, g.TOP | g.HCENTER );
                g.drawString( "Please Wait", 64, 130, g.TOP | g.HCENTER );
            } else {
                g.drawImage( commandImage, 127, 159, g.BOTTOM | g.RIGHT );
            }
        } else if( game.state == GameManager.STATE_CREDITS ) {
            // Credits are fixed text with the command image at bottom right.
            g.setColor( 0x000000 );
            g.fillRect( 0, 0, 128, 160 );

            g.setColor( 0xffffff );

            g.drawString( "Sample Games Inc.", 64, 30, g.TOP | g.HCENTER );
            g.drawString( "www.games.example", 64, 45, g.TOP | g.HCENTER );
            g.drawString( "000-0000-0000", 64, 60, g.TOP | g.HCENTER );
            g.drawString( "CopyRight(C)", 64, 75, g.TOP | g.HCENTER );
            g.drawString( "Jan 2003", 64, 90, g.TOP | g.HCENTER );

            g.setColor( 0xff0000 );
            g.drawString( "Power of Korea!", 64, 120, g.TOP | g.HCENTER );

            g.drawImage( commandImage, 127, 159, g.BOTTOM | g.RIGHT );
        }
    }

    /**
     * Prepare game.
     */
    public void startGame() {
        // A fresh game sets the loading state and schedules IntroTask at once, repeating every 20
        // ms on the shared timer; the menu stays current so it paints the loading screen.
        if( !game.hasSavedGame ) {
            game.state = GameManager.STATE_LOADING;

            game.introTask = new IntroTask( game );
            game.timer.schedule( game.introTask, 0, 20 );
            // Uses GameManager.menuCanvas rather than this; IntroTask repaints the canvas held in
            // that field.
            game.display.setCurrent( game.menuCanvas );
        } else {
            // With a saved game the game canvas is shown directly, so shootoutCanvas must already
            // be set; menuCanvas is dropped at once.
            game.state = GameManager.STATE_LOADING;

            game.display.setCurrent( game.shootoutCanvas );

            game.menuCanvas = null;
        }
    }

    /**
     * Reuses a cached HighScoreCanvas; because that canvas copies the rank when built, a cached
     * one keeps showing the rank from its creation until back clears it.
     */
    public void showHighScores() {
        if( game.highScoreCanvas == null ) {
            game.highScoreCanvas = new HighScoreCanvas( game );
        }
        game.display.setCurrent( game.highScoreCanvas );
    }
}
