/*
 * Plays the real match through its key handlers and the tick task. Most tests pause with key -8,
 * write match fields directly to set up a scene, resume, and then poll with waitFor until a
 * labelled state appears. Shot outcomes are fixed by swapping the match's private random
 * generator, and the pause in whilePaused keeps the ticks from racing the setup. Each test checks
 * both the resulting states and the scores that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Playing a match, mini games, pause and continue, and the rules of the match, on the real ShootoutCanvas ticked by GameTickTask.
 */
public class MatchTest extends GameTestBase {
    /** Jumps, and releases the ball at the top of the jump. */
    void shootAtTheTop( ShootoutCanvas match ) throws InterruptedException {
        // The first press of 5 starts the jump and the second releases the ball. The wait polls
        // jumpHeight on the tick task until it reaches 8, which this helper treats as the top.
        match.keyPressed( Canvas.KEY_NUM5 );
        waitFor( "top of the jump", 5, () -> game.gameTickTask.jumpHeight == 8 );
        match.keyPressed( Canvas.KEY_NUM5 );
    }

    /** Jumps, and releases the ball at the top of the jump while the match's random numbers are the given one. */
    void shootAtTheTop( ShootoutCanvas match, int number ) throws Exception {
        // The private random field is replaced by reflection with a Random whose nextInt() always
        // returns the given number, and the real generator is put back after the release. Other
        // Random methods stay unfixed.
        Field random = ShootoutCanvas.class.getDeclaredField( "random" );
        random.setAccessible( true );
        Object real = random.get( match );
        random.set( match, new Random() {
            public int nextInt() {
                return number;
            }
        } );
        shootAtTheTop( match );
        random.set( match, real );
    }

    /** Puts the player on the ball at x, y and the rival far away. */
    void playerOnTheBall( ShootoutCanvas match, int x, int y ) {
        // playState 1 with defenderState 2 is the pair the tests read as the player's ball.
        // Copying x and y into the prev fields means no move is recorded for the player. The rival
        // is placed at 110,120.
        match.playState = 1;
        match.defenderState = 2;
        match.playerX = match.prevPlayerX = x;
        match.playerY = match.prevPlayerY = y;
        match.defenderX = 110;
        match.defenderY = 120;
        match.shotClock = 15;
        match.busy = 0;
    }

    @Test
    public void playerMovesAndScoresThreeBeyondTheArcThenTheRivalShoots() throws Exception {
        ShootoutCanvas match = startMatch();
        assertEquals( 1, match.playState );
        int startX = match.playerX;
        match.keyPressed( Canvas.KEY_NUM6 );
        waitFor( "moves right", 5, () -> match.playerX > startX );
        // From the starting spot moved right, a release with random fixed at 2 scores 3 as a shot
        // beyond the arc. The ball then passes to the rival, with defenderState 1.
        shootAtTheTop( match, 2 );
        waitFor( "Goal", 10, () -> match.playState == 9 );
        waitFor( "ball to the rival", 5, () -> match.playState == 2 );
        assertEquals( 3, match.myScore );
        assertEquals( 1, match.defenderState );
        waitFor( "rival shoots", 15, () -> match.defenderState == 3 );

        // From 64,110 the same kind of long shot, with random fixed at 1, ends in playState 10 and
        // adds nothing. The long shot's outcome therefore turns on the random value: 2 scores and
        // 1 fails.
        whilePaused( match, () -> playerOnTheBall( match, 64, 110 ) );
        shootAtTheTop( match, 1 );
        waitFor( "long shot off the mark fails", 10, () -> match.playState == 10 );
        assertEquals( 3, match.myScore );
    }

    @Test
    public void wonRoundLeadsToThreePointGameThenNextRoundsBanner() throws Exception {
        ShootoutCanvas match = startMatch();
        whilePaused( match, () -> {
            // With tipFlag already 1, a clock at 0 ends the match instead of going to tip-off. 10
            // against 4 is a win, state 5, carrying newScore 10 into the three-point game, state
            // 7, of round 2.
            match.tipFlag = 1;
            match.timeLeft = 0;
            match.myScore = 10;
            match.rivalScore = 4;
        } );
        waitFor( "WIN!", 5, () -> match.state == 5 );
        assertEquals( 10, game.newScore );
        waitFor( "three-point game", 10, () -> match.state == 7 );
        assertEquals( 2, match.round );
        shootAtTheTop( match );
        waitFor( "three points", 10, () -> match.myScore == 3 );
        // Zeroing both timeLeft and shotClock ends the mini game. Its 3 points bring newScore to
        // 13, and myScore resets to 0 for the next round's banner.
        whilePaused( match, () -> match.timeLeft = match.shotClock = 0 );
        waitFor( "Round of 16 banner", 5, () -> match.state == 0 );
        assertEquals( 13, game.newScore );
        assertEquals( 0, match.myScore );
    }

    @Test
    public void pauseAndMenuHoldTheMatchAndContinueResumesIt() throws Exception {
        ShootoutCanvas match = startMatch();
        // Key -8 pauses at once, giving state 3, and the clock stays frozen over 1.5 s of real
        // time.
        match.keyPressed( -8 );
        assertEquals( 3, match.state );
        int paused = match.timeLeft;
        Thread.sleep( 1500 );
        assertEquals( paused, match.timeLeft );
        match.keyPressed( -8 );
        assertEquals( 2, match.state );

        // The menu command leaves the same match paused in state 3 and sets hasSavedGame. A single
        // press of 1 on the menu then resumes that instance, not a new one.
        match.commandAction( match.menuCommand, match );
        waitFor( "menu shown", 5, () -> game.display.getCurrent() == game.menuCanvas && match.state == 3 );
        assertEquals( GameManager.STATE_MENU, game.state );
        assertTrue( game.hasSavedGame );
        int waiting = match.timeLeft;
        Thread.sleep( 1500 );
        assertEquals( waiting, match.timeLeft );

        game.menuCanvas.keyPressed( Canvas.KEY_NUM1 );
        waitFor( "match resumed", 5, () -> game.display.getCurrent() == match && match.state == 2 );
        waitFor( "clock runs again", 5, () -> match.timeLeft < waiting );
    }

    @Test
    public void shotsScoreTwoInsideTheArcTwoForADunkAndOneForAFreeThrow() throws Exception {
        ShootoutCanvas match = startMatch();
        // At 40,90, inside the arc, the jump shot scores 2.
        whilePaused( match, () -> playerOnTheBall( match, 40, 90 ) );
        shootAtTheTop( match );
        waitFor( "two points", 10, () -> match.myScore == 2 );

        whilePaused( match, () -> playerOnTheBall( match, 64, 70 ) );
        // At 64,70, two presses of 5 with no wait between them give playState 8, a dunk, at once.
        // It scores 2, bringing myScore to 4.
        match.keyPressed( Canvas.KEY_NUM5 );
        match.keyPressed( Canvas.KEY_NUM5 );
        assertEquals( 8, match.playState );
        waitFor( "dunk scores two", 5, () -> match.myScore == 4 );

        whilePaused( match, () -> {
            playerOnTheBall( match, 64, 110 );
            // defenderState 5 is the rival's foul, as in the collision test, and it leads to a
            // free throw, playState 7. Pressing 5 when frameCounter equals meterMark scores 1,
            // bringing myScore to 5.
            match.defenderState = 5;
        } );
        waitFor( "free throw", 5, () -> match.playState == 7 );
        waitFor( "meter at the mark", 5, () -> game.gameTickTask.frameCounter == match.meterMark );
        match.keyPressed( Canvas.KEY_NUM5 );
        waitFor( "free throw scores one", 5, () -> match.myScore == 5 );
    }

    @Test
    public void shotClockHandsTheBallOverBothWays() throws Exception {
        ShootoutCanvas match = startMatch();
        // An expired shot clock gives the ball to the rival and starts a new clock above 10.
        whilePaused( match, () -> match.shotClock = 0 );
        waitFor( "rival's ball", 3, () -> match.playState == 2 && match.defenderState == 1 );
        assertTrue( match.shotClock > 10 );
        whilePaused( match, () -> {
            // The rival's fields aiLegA and aiRangeA are set as well. With them, the rival's
            // expired clock returns the ball to the player.
            match.aiLegA = 1;
            match.aiRangeA = 25;
            match.shotClock = 0;
        } );
        waitFor( "player's ball", 3, () -> match.playState == 1 && match.defenderState == 2 );
    }

    @Test
    public void collisionFoulGoesToWhoeverMovedIntoTheOther() throws Exception {
        ShootoutCanvas match = startMatch();
        whilePaused( match, () -> {
            playerOnTheBall( match, 64, 100 );
            // The rival moved from y 93 to 97, toward the still player at 100, so the foul is the
            // rival's and the player gets free throws.
            match.defenderX = match.prevDefenderX = 64;
            match.defenderY = 97;
            match.prevDefenderY = 93;
        } );
        waitFor( "rival's foul", 3, () -> match.defenderState == 5 );
        waitFor( "player's free throws", 5, () -> match.playState == 7 );

        whilePaused( match, () -> {
            playerOnTheBall( match, 64, 74 );
            // This time the player moved up, from y 78 to 74 with inputDir UP, into a still rival
            // at 70. The foul is the player's and the ball goes to the rival.
            match.prevPlayerY = 78;
            match.inputDir = ShootoutCanvas.UP;
            match.defenderX = match.prevDefenderX = 64;
            match.defenderY = match.prevDefenderY = 70;
        } );
        waitFor( "player's foul", 3, () -> match.playState == 5 );
        waitFor( "ball to the rival", 5, () -> match.playState == 2 && match.defenderState == 1 );
    }

    @Test
    public void periodEndsInTipOffThenATieLosesAndShowsTheRankedScore() throws Exception {
        ShootoutCanvas match = startMatch();
        // With tipFlag 0, time running out gives tip-off, state 8. The second period then starts
        // with tipFlag 1 and a fresh clock above 80.
        whilePaused( match, () -> match.timeLeft = 0 );
        waitFor( "tip-off", 3, () -> match.state == 8 );
        waitFor( "second period", 10, () -> match.state == 2 );
        assertEquals( 1, match.tipFlag );
        assertTrue( match.timeLeft > 80 );

        whilePaused( match, () -> {
            match.timeLeft = 0;
            // A 7 to 7 tie at the end counts as a loss, state 6. The score 7 ends up first in the
            // list with latestRank 1, and the saved game is cleared.
            match.myScore = match.rivalScore = 7;
        } );
        waitFor( "Lose", 3, () -> match.state == 6 );
        waitFor( "high scores", 5, () -> game.highScoreCanvas != null && game.display.getCurrent() == game.highScoreCanvas );
        assertEquals( 7, game.newScore );
        assertEquals( 7, game.highScores[0] );
        assertEquals( 1, game.highScoreCanvas.latestRank );
        assertFalse( game.hasSavedGame );
    }

    @Test
    public void dunkGameScoresADunkAndEndsInTheNextRoundsBanner() throws Exception {
        ShootoutCanvas match = startMatch();
        whilePaused( match, () -> {
            // Winning in round 2 leads to the dunk game, state 9, rather than the three-point game
            // of round 1.
            match.round = 2;
            match.tipFlag = 1;
            match.timeLeft = 0;
            match.myScore = 6;
        } );
        waitFor( "dunk game", 10, () -> match.state == 9 );
        match.keyPressed( Canvas.KEY_NUM2 );
        waitFor( "under the rim", 10, () -> match.playerY <= 70 );
        match.keyPressed( Canvas.KEY_NUM5 );
        // Key 2 walks the player up to y 70 or less, and 5 starts the jump. The release waits for
        // frameCounter % 5 == 2, labelled rim in place, and gives an immediate dunk, playState 8.
        // Ending it shows the round 3 banner with newScore 6 + 2 = 8.
        waitFor( "rim in place", 5, () -> game.gameTickTask.frameCounter % 5 == 2 );
        match.keyPressed( Canvas.KEY_NUM5 );
        assertEquals( 8, match.playState );
        waitFor( "dunk scores two", 5, () -> match.myScore == 2 );
        whilePaused( match, () -> match.timeLeft = match.shotClock = 0 );
        waitFor( "Quarterfinal banner", 5, () -> match.state == 0 );
        assertEquals( 3, match.round );
        assertEquals( 8, game.newScore );
    }
}
