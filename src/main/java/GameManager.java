/*
 * Holds the state shared by every screen and task: the current state number, the canvases, the
 * display, one Timer, the media players, the record store and the high-score table. Canvases set
 * state directly and call onStateChange. That method acts only on STATE_TITLE, where it opens the
 * store, loads scores and volume, shows the menu and starts music. On STATE_EXIT it saves, closes
 * the store and ends the MIDlet. Scores and volume persist as one record of six ints.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import mmpp.media.MediaPlayer;

/**
 * Game manager.
 */
public class GameManager {
    /**
     * State numbers kept in the int field state; MenuCanvas reads and sets them and chooses what
     * to paint from them.
     */
    public static final short STATE_LOADING = 0;
    public static final short STATE_EXIT = 1;
    public static final short STATE_MENU = 2;
    public static final short STATE_TITLE = 3;
    public static final short STATE_UNUSED_4 = 4;
    public static final short STATE_HELP = 5;
    public static final short STATE_KEYMAP = 6;
    public static final short STATE_CREDITS = 7;
    public static final short STATE_UNUSED_8 = 8;

    /**
     * Default and starting volume, passed to each player as a decimal string.
     */
    public static final short MAX_VOLUME = 5;

    /** Current state. */
    int state;

    /** Game tick task. */
    GameTickTask gameTickTask;
    /** Menu Canvas. */
    MenuCanvas menuCanvas;
    /** High score Canvas. */
    HighScoreCanvas highScoreCanvas;
    /** Display object. */
    Display display;
    /** Intro task. */
    IntroTask introTask;

    /** Canvas shown once loading has finished. */
    ShootoutCanvas shootoutCanvas;
    int[] spareScores;
    int spareCounter;

    /** Is there a saved game? */
    boolean hasSavedGame;

    /** Record store. */
    RecordStore recordStore;
    /** Game images reference. */
    GameImages gameImages;
    /** Game MIDlet class. */
    GameMIDlet midlet;

    /** Sound effect players. */
    MediaPlayer[] sfxPlayers;
    /** Background music player. */
    MediaPlayer bgmPlayer;

    /** Timer object. */
    Timer timer;

    /** Score to be ranked. */
    int newScore;
    /** Array of high scores. */
    int[] highScores = new int[5];

    /** Counts number of ticks during intro. */
    int introTick;

    /** Volume level. */
    int volume;

    /**
     * One-based rank given to the last score by addHighScore, or 0 when it did not place;
     * HighScoreCanvas copies it when built.
     */
    int insertIndex;

    /**
     * Constructor.
     * 
     * @param   display Instance of Display.
     * @param   midlet  Instance of MIDlet.
     */
    public GameManager( Display display, GameMIDlet midlet ) {
        this.display = display;
        this.midlet = midlet;

        volume = MAX_VOLUME;

        timer = new Timer();

        // Slot indexes are fixed by the paths set below, so a sound effect is chosen by index; for
        // example slot 1 plays goal.mid.
        sfxPlayers = new MediaPlayer[8];
        for( int i=0; i<8; i++ ) {
            sfxPlayers[i] = new MediaPlayer();
        }

        bgmPlayer = new MediaPlayer();

        // If any setMediaLocation call throws, the later ones are skipped and the exception is
        // ignored.
        try {
            bgmPlayer.setMediaLocation( "/sound/title.mid" );

            sfxPlayers[0].setMediaLocation( "/sound/nogoal.mid" );
            sfxPlayers[1].setMediaLocation( "/sound/goal.mid" );
            sfxPlayers[2].setMediaLocation( "/sound/block.mid" );
            sfxPlayers[3].setMediaLocation( "/sound/shoot.dxm" );
            sfxPlayers[4].setMediaLocation( "/sound/foul.dxm" );
            sfxPlayers[5].setMediaLocation( "/sound/dunk.mid" );
            sfxPlayers[6].setMediaLocation( "/sound/win.mid" );
            sfxPlayers[7].setMediaLocation( "/sound/over.mid" );
        } catch( IOException e ) {
        }
    }

    /**
     * Store a new score if it is a high score.
     */
    public void addHighScore() {
        // Expects highScores sorted highest first. The new score overwrites the last slot and
        // bubbles up while the slot above is less than or equal, so ties place the new score
        // higher. With scores 50,40,30,20,10 and newScore 35: 35 replaces 10, swaps past 20 and
        // 30, stops under 40, and insertIndex ends at 3.
        if( newScore >= highScores[4] ) {
            highScores[4] = newScore;
            insertIndex = 4;
            while( (highScores[insertIndex-1] <= highScores[insertIndex])) {
                int tempScore = highScores[insertIndex-1];
                highScores[insertIndex-1] = highScores[insertIndex];
                highScores[insertIndex] = tempScore;

                insertIndex--;
                // Stops at the top slot so the loop condition never reads highScores[-1].
                if( insertIndex <= 0 ) {
                    break;
                }
            }
            // Turns the zero-based slot into a one-based rank.
            insertIndex++;
        } else {
            insertIndex = 0;
        }
    }

    /**
     * Opens the RMS record store.
     */
    private void openRecordStore() {
        try {
            // Opens only while recordStore is null; the true argument creates the store if it does
            // not exist yet.
            if( recordStore == null ) {
                recordStore = RecordStore.openRecordStore( "BasketDB", true );
            }
        } catch( RecordStoreException e ) {
        }
    }

    /**
     * Load high scores.
     */
    private void loadHighScores() {
        try {
            // Needs openRecordStore to have run. An empty store means no earlier save, so scores
            // are zeroed and volume resets to the maximum.
            if( recordStore.getNumRecords() == 0 ) {
                for( int i=0; i<5; i++ ) {
                    highScores[i] = 0;
                }
                volume = MAX_VOLUME;
            } else {
                // Record 1 holds five score ints followed by the volume int; if reading stops
                // early, the values already read are kept.
                ByteArrayInputStream bais = new ByteArrayInputStream( recordStore.getRecord(1) );
                DataInputStream dis = new DataInputStream( bais );

                try {
                    for( int i=0; i<5; i++ ) {
                        highScores[i] = dis.readInt();
                    }
                    volume = dis.readInt();
                } catch( IOException e ) {
                }
            }
        } catch( RecordStoreException e ) {
        }
    }

    /**
     * Store high scores.
     */
    void saveHighScores() {
        // Writes the same layout loadHighScores reads: five scores, then volume, 24 bytes in all.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream( baos );

        try {
            for( int i=0; i<5; i++ ) {
                dos.writeInt( highScores[i] );
            }
            dos.writeInt( volume );
        } catch( IOException e ) {
        }

        byte[] data = baos.toByteArray();
        try {
            // The first save adds the record, which becomes record 1 in an empty store; later
            // saves overwrite record 1.
            if( recordStore.getNumRecords() == 0 ) {
                recordStore.addRecord( data, 0, data.length );
            } else {
                recordStore.setRecord( 1, data, 0, data.length );
            }
        } catch( RecordStoreException e ) {
        }
    }

    /**
     * Close recordstore.
     */
    public void closeRecordStore() {
        try {
            if( recordStore != null ) {
                recordStore.closeRecordStore();
            }
        } catch( RecordStoreException e ) {
        }
    }

    /**
     * Handle game state changes.
     *
     */
    public void onStateChange() {
        switch( state ) {
            case STATE_TITLE:
                // The store must be open before loadHighScores, which reads from it.
                openRecordStore();

                loadHighScores();

                if( menuCanvas == null ) {
                    menuCanvas = new MenuCanvas( this );
                }
                display.setCurrent( menuCanvas );

                // Applies the volume just loaded to all eight effect players and the music player.
                for( int i=0; i<8; i++ ) {
                    sfxPlayers[i].setVolumeLevel( volume+"" );
                }
                bgmPlayer.setVolumeLevel( volume+"" );
                bgmPlayer.start();
                break;

            case STATE_EXIT:
                if( shootoutCanvas != null ) {
                    shootoutCanvas = null;
                }

                saveHighScores();
                closeRecordStore();
                // destroyApp runs before notifyDestroyed, which tells the platform the MIDlet has
                // ended.
                midlet.destroyApp( true );
                midlet.notifyDestroyed();
                break;
        }
    }
}
