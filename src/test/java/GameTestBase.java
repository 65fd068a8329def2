import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real GameMIDlet in MicroEmulator's headless mode, with an in-memory record store.
 */
public abstract class GameTestBase {
    GameMIDlet midlet;
    GameManager game;

    @Before
    public void launch() {
        // Runs before every test, so each test plays on the MIDlet this launch makes current.
        Headless.main( new String[] { "--usesystemclassloader", "GameMIDlet" } );
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        game = midlet.game;
    }

    @After
    public void stop() {
        // Stops the game's timer so its ticks do not run on after the test ends.
        game.timer.cancel();
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to the given seconds for the condition, failing with the message. */
    static void waitFor( String message, int seconds, Condition condition ) throws InterruptedException {
        // The long multiply gives the deadline in milliseconds, e.g. 15 seconds is 15000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while( !condition.holds() ) {
            // The condition is checked before the deadline, so a condition that holds at the last
            // poll still passes.
            assertTrue( message, System.currentTimeMillis() < end );
            Thread.sleep( 5 );
        }
    }

    /** Title, menu 1, and waits until the match is in play. */
    ShootoutCanvas startMatch() throws InterruptedException {
        // The first key leaves the title for the menu and the second opens entry 1, the new game.
        game.menuCanvas.keyPressed( Canvas.KEY_NUM1 );
        game.menuCanvas.keyPressed( Canvas.KEY_NUM1 );
        // State 2 is play, the state the launch test waits for after Ready.
        waitFor( "match in play", 15, () -> game.shootoutCanvas != null && game.shootoutCanvas.state == 2 );
        return game.shootoutCanvas;
    }

    /** Pauses the match (key -8), lets the setup change its fields, and resumes it. */
    void whilePaused( ShootoutCanvas match, Runnable setup ) throws InterruptedException {
        // Key -8 toggles pause, and state 3 holds while paused.
        match.keyPressed( -8 );
        // Fields are written only after the match has settled into pause, not while a tick is
        // running.
        Thread.sleep( 400 );
        setup.run();
        match.keyPressed( -8 );
    }
}
