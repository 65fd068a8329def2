/*
 * Entry point that creates the GameManager for this MIDlet's display and puts it straight into the
 * title state, so the menu and music start from the constructor while startApp and pauseApp do
 * nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Basketball.
 */
public class GameMIDlet extends MIDlet {
    /** Display object. */
    Display display;
    /** GameManager object. */
    GameManager game;

    /**
     * Constructor.
     */
    public GameMIDlet() {
        display = Display.getDisplay( this );
        game = new GameManager( display, this );

        game.state = GameManager.STATE_TITLE;
        game.onStateChange();
    }

    /**
     * Start application.
     */
    public void startApp() {
    }
    
    /**
     * Pause application.
     */
    public void pauseApp() {
    }
    
    /**
     * Destroy application.
     */
    public void destroyApp( boolean unconditional ) {
        // Saves before closing because saveHighScores writes through the open record store.
        game.saveHighScores();
        game.closeRecordStore();
    }
}
