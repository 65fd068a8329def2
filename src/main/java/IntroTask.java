/*
 * Timer task that spreads game setup over ticks counted in GameManager.introTick and repaints the
 * menu's loading screen on each run. It then starts the 300 ms game tick, shows the game canvas
 * and cancels itself.
 */
import java.util.TimerTask;

/**
 * Intro task.
 */
public class IntroTask extends TimerTask {
    GameManager game;

    public IntroTask( GameManager game ) {
        this.game = game;

        game.newScore = 0;
    }

    /**
     * Loads the game resources step by step, then switches to the game.
     */
    public void run() {
        if( game.introTick == 1 ) {
            if( game.gameImages == null ) {
                game.gameImages = new GameImages();
            }
        } else if( game.introTick == 5 ) {
            if( game.shootoutCanvas == null ) {
                game.shootoutCanvas = new ShootoutCanvas( game );
            }
        } else if( game.introTick == 7 ) {
            if( game.gameTickTask == null ) {
                game.gameTickTask = new GameTickTask( game );
            }
        }

        game.menuCanvas.repaint();

        // Runs on the tick where introTick has reached 11; the counter is reset to 0 and then
        // incremented below, so it ends at 1.
        if( game.introTick > 10 ) {
            game.timer.schedule( game.gameTickTask, 0, 300 );
            game.display.setCurrent( game.shootoutCanvas );
            game.introTick = 0;
            game.introTask.cancel();
            game.introTask = null;
            game.menuCanvas = null;
        }

        game.introTick++;
    }
}
