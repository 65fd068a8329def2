/*
 * Covers the menu and its sub screens, the high-score table and ranking, and the BasketDB record
 * store. The record store is read back directly, and a fresh GameManager is used to check that
 * scores survive an exit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu, its screens, high scores and the record store.
 */
public class MenuTest extends GameTestBase {
    /**
     * Key 0 on the title opens the menu; the same canvas serves both screens.
     */
    MenuCanvas menu() {
        game.menuCanvas.keyPressed( Canvas.KEY_NUM0 );
        return game.menuCanvas;
    }

    /**
     * The back command from any sub screen must return the state to STATE_MENU.
     */
    void back( MenuCanvas menu ) {
        menu.commandAction( menu.backCommand, menu );
        assertEquals( GameManager.STATE_MENU, game.state );
    }

    @Test
    public void menuHighlightWrapsAndEveryWayOpensTheSameEntry() {
        MenuCanvas menu = menu();
        // With six entries, -1 from index 0 wraps to 5 and -2 from 5 wraps to 0. Two more presses
        // of -2 reach index 2, and -5 opens it as help, the same screen the ok command and key 3
        // open.
        menu.keyPressed( -1 );
        assertEquals( 5, menu.selectedIndex );
        menu.keyPressed( -2 );
        assertEquals( 0, menu.selectedIndex );
        menu.keyPressed( -2 );
        menu.keyPressed( -2 );
        menu.keyPressed( -5 );
        assertEquals( GameManager.STATE_HELP, game.state );
        back( menu );
        menu.commandAction( menu.okCommand, menu );
        assertEquals( GameManager.STATE_HELP, game.state );
        back( menu );
        menu.keyPressed( Canvas.KEY_NUM3 );
        assertEquals( GameManager.STATE_HELP, game.state );
    }

    @Test
    public void highScoresShowAndBackReturnsToMenu() throws Exception {
        game.highScores = new int[] { 50, 40, 30, 20, 10 };
        MenuCanvas menu = menu();
        menu.keyPressed( Canvas.KEY_NUM2 );
        HighScoreCanvas scores = game.highScoreCanvas;
        waitFor( "high scores shown", 5, () -> game.display.getCurrent() == scores );
        // Opened from the menu, the table marks no latest score, so latestRank is 0.
        assertEquals( 0, scores.latestRank );
        scores.commandAction( scores.backCommand, scores );
        waitFor( "menu shown", 5, () -> game.display.getCurrent() == game.menuCanvas );
    }

    @Test
    public void aboutTurnsThreePagesAndStopsAtBothEnds() {
        MenuCanvas menu = menu();
        menu.keyPressed( Canvas.KEY_NUM3 );
        // Key -1 on page 0 stays put, and three presses of -2 stop at page 2, so the screen has
        // three pages.
        menu.keyPressed( -1 );
        assertEquals( 0, menu.helpPage );
        menu.keyPressed( -2 );
        menu.keyPressed( -2 );
        menu.keyPressed( -2 );
        assertEquals( 2, menu.helpPage );
        back( menu );
    }

    @Test
    public void keyMapShowsAndBackReturns() {
        MenuCanvas menu = menu();
        menu.keyPressed( Canvas.KEY_NUM4 );
        assertEquals( GameManager.STATE_KEYMAP, game.state );
        back( menu );
    }

    @Test
    public void contactUsShowsAndBackReturns() {
        MenuCanvas menu = menu();
        menu.keyPressed( Canvas.KEY_NUM5 );
        assertEquals( GameManager.STATE_CREDITS, game.state );
        back( menu );
    }

    /**
     * Reads record 1 straight from RMS as six ints: the five scores, then the volume, as the exit
     * test expects.
     */
    int[] storedScores() throws Exception {
        RecordStore store = RecordStore.openRecordStore( "BasketDB", false );
        DataInputStream in = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
        store.closeRecordStore();
        int[] stored = new int[6];
        for( int i = 0; i < 6; i++ ) {
            stored[i] = in.readInt();
        }
        return stored;
    }

    @Test
    public void exitWritesScoresAndVolumeAndEndsTheMidlet() throws Exception {
        game.highScores = new int[] { 50, 40, 30, 20, 10 };
        menu().keyPressed( Canvas.KEY_NUM6 );
        assertArrayEquals( new int[] { 50, 40, 30, 20, 10, GameManager.MAX_VOLUME }, storedScores() );
        // Exit ends the MIDlet, so the bridge no longer reports this instance.
        assertNotSame( midlet, MIDletBridge.getCurrentMIDlet() );
    }

    @Test
    public void scoresOfTheLastRunAreThereAfterARestart() {
        game.highScores = new int[] { 9, 8, 7, 6, 5 };
        menu().keyPressed( Canvas.KEY_NUM6 );
        // A new manager on the same display, moved to the title state, reloads the scores that the
        // exit wrote.
        GameManager restarted = new GameManager( game.display, midlet );
        restarted.state = GameManager.STATE_TITLE;
        restarted.onStateChange();
        assertArrayEquals( new int[] { 9, 8, 7, 6, 5 }, restarted.highScores );
        restarted.closeRecordStore();
    }

    @Test
    public void addHighScoreRanksTheNewScore() {
        game.highScores = new int[] { 50, 40, 30, 20, 10 };
        // 60 beats everything and goes first. insertIndex is 1-based, so it is 1.
        game.newScore = 60;
        game.addHighScore();
        assertArrayEquals( new int[] { 60, 50, 40, 30, 20 }, game.highScores );
        assertEquals( 1, game.insertIndex );

        game.newScore = 45;
        game.addHighScore();
        assertArrayEquals( new int[] { 60, 50, 45, 40, 30 }, game.highScores );
        assertEquals( 3, game.insertIndex );
        // A HighScoreCanvas built after the insert reports the same rank, 3, as latestRank.
        assertEquals( 3, new HighScoreCanvas( game ).latestRank );

        // A tie with an existing 40 is placed after it, at 4, which pushes 30 out.
        game.newScore = 40;
        game.addHighScore();
        assertArrayEquals( new int[] { 60, 50, 45, 40, 40 }, game.highScores );
        assertEquals( 4, game.insertIndex );

        // 39 is below all five entries, so the list stays unchanged and insertIndex is 0.
        game.newScore = 39;
        game.addHighScore();
        assertArrayEquals( new int[] { 60, 50, 45, 40, 40 }, game.highScores );
        assertEquals( 0, game.insertIndex );
    }
}
