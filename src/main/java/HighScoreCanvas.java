/*
 * Draws the five-row high-score table and returns to the menu when its back command fires. It
 * copies GameManager.insertIndex at construction as the rank to highlight. GameManager caches the
 * instance until back clears it, so a fresh canvas is built on the next visit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * High score Canvas.
 */
public class HighScoreCanvas extends Canvas implements CommandListener {
    GameManager game;
    Command backCommand;
    Command okCommand;

    Image commandImage;

    int latestRank;

    /**
     * Constructor.
     *
     * @param   game    Instance of GameManager.
     */
    public HighScoreCanvas( GameManager game ) {
        backCommand = new Command("back", Command.BACK, 0);
        // Both commands use type BACK and are told apart by identity; only backCommand is handled
        // in commandAction.
        okCommand = new Command("ok", Command.BACK, 1);

        this.game = game;
        latestRank = game.insertIndex;

        try {
            commandImage = Image.createImage( "/img/menu/command.png" );
        } catch( IOException e ) {
        }

        addCommand( backCommand );
        addCommand( okCommand );
        setCommandListener(this);
    }

    /**
     * Handle command.
     *
     * @param   c   Command pressed.
     * @param   d   Displayable object.
     */
    public void commandAction( Command c, Displayable d ) {
        if( c == backCommand ) {
            game.highScoreCanvas = null;
            if( game.menuCanvas == null ) {
                game.menuCanvas = new MenuCanvas( game );
            }
            game.display.setCurrent( game.menuCanvas );
        }
    }

    /**
     * Handle keypresses.
     *
     * @param   keyCode Keycode.
     */
    public void keyPressed( int keyCode ) {
    }

    /**
     * Entry point for Canvas drawing.
     * 
     * @param g Graphics object reference.
     */
    public void paint( Graphics g ) {
        g.setColor( 0x000000 );
        // Paints on a fixed 128 by 160 area.
        g.fillRect( 0, 0, 128, 160 );

        g.drawImage( commandImage, 128, 158, g.BOTTOM | g.RIGHT );

        g.setColor( 0xfeae16 );
        g.drawString( "High Scores", 64, 21, g.TOP | g.HCENTER );

        g.setColor( 0xff00ff );
        g.drawString( "Ranking      Score", 64, 36, g.TOP | g.HCENTER );

        g.setColor( 0xfeffff );
        for( int i = 0; i < 5; ++i ) {
            // Row i starts at y = 54 + 16i, right-aligned at x 30 for the rank and x 100 for the
            // score.
            g.drawString( (i+1)+"", 30, i*16+54, g.TOP | g.RIGHT );
            g.drawString( game.highScores[i]+"", 100, i*16+54, g.TOP | g.RIGHT );
        }

        // Redraws the new score's row in red over the white one; rank r sits at y = 16r + 38, the
        // same y as row r - 1, so rank 3 lands at 86.
        if( latestRank > 0 ) {
            g.setColor( 0xff0000 );
            g.drawString( latestRank+"", 30, latestRank*16+38, g.TOP | g.RIGHT );
            g.drawString( game.highScores[latestRank-1]+"", 100, latestRank*16+38, g.TOP | g.RIGHT );
        }
    }
}
