/*
 * Drives the real game from launch through GameTestBase and checks the first steps: the title
 * state and stored settings right after launch, any key moving from title to menu, and two presses
 * of 1 going through loading into a match whose clock counts down from the start value.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Launch, title to menu, start a match.
 */
public class LaunchTest extends GameTestBase {
    @Test
    public void launchShowsTitleWithStoreOpened() throws Exception {
        assertEquals( GameManager.STATE_TITLE, game.state );
        waitFor( "title shown", 5, () -> game.display.getCurrent() == game.menuCanvas );
        assertEquals( "BasketDB", game.recordStore.getName() );
        assertEquals( GameManager.MAX_VOLUME, game.volume );
    }

    @Test
    public void anyKeyShowsMenu() {
        game.menuCanvas.keyPressed( Canvas.KEY_NUM0 );
        assertEquals( GameManager.STATE_MENU, game.state );
    }

    @Test
    public void startGameLoadsAndRunsTheMatchClock() throws Exception {
        game.menuCanvas.keyPressed( Canvas.KEY_NUM1 );
        game.menuCanvas.keyPressed( Canvas.KEY_NUM1 );
        // This is checked straight after the second press with no wait, so the key handler must
        // enter the loading state before it returns.
        assertEquals( GameManager.STATE_LOADING, game.state );
        waitFor( "match shown", 10, () -> game.shootoutCanvas != null && game.display.getCurrent() == game.shootoutCanvas );
        ShootoutCanvas match = game.shootoutCanvas;
        assertEquals( 1, match.round );
        waitFor( "Ready", 5, () -> match.state == ShootoutCanvas.STATE_READY );
        waitFor( "play", 5, () -> match.state == 2 );
        waitFor( "clock counts down", 5, () -> match.timeLeft < 90 );
    }
}
