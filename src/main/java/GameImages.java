/*
 * Loads the game's bitmaps from the /img resource folder in a single pass inside the constructor
 * and exposes each one as a package-visible field. The ten digit images sit in an array indexed by
 * digit. IntroTask builds one instance on its first loading tick and keeps it in
 * GameManager.gameImages, checking that field for null so a later intro reuses it. There are no
 * methods, so callers read the fields directly after construction.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Encapsulates all game images.
 */
public class GameImages {
    /** Background image. */
    Image backgroundImage;
    /** Arrow image */
    Image arrowImage;

    /** Button 1 image. */
    Image button1Image;
    /** Button 2 image. */
    Image button2Image;
    /** Ball image. */
    Image ballImage;
    /** Ring image. */
    Image ringImage;
    /**
     * Loaded from gauge.png, score.png, shadow.png and time.png under /img; a failed load leaves
     * the field null.
     */
    Image gaugeImage;
    Image scoreImage;
    Image shadowImage;
    Image timeImage;

    /** Array of images for each number. */
    Image[] numberImages;

    /**
     * First set of player frames, one per letter suffix, each loaded from
     * /img/player1_<letter>.png with the suffix in lower case.
     */
    Image player1ImageG;
    Image player1ImageB;
    Image player1ImageX;
    Image player1ImageW;
    Image player1ImageI;
    Image player1ImageT;
    Image player1ImageS;
    Image player1ImageP;
    Image player1ImageO;
    Image player1ImageN;
    Image player1ImageE;
    Image player1ImageF;
    Image player1ImageZ;
    Image player1ImageY;
    Image player1ImageR;

    /**
     * Second set of player frames, loaded the same way from /img/player2_<letter>.png; it has the
     * fifteen suffixes of the first set plus Q, A, D and C.
     */
    Image player2ImageG;
    Image player2ImageB;
    Image player2ImageX;
    Image player2ImageW;
    Image player2ImageI;
    Image player2ImageT;
    Image player2ImageS;
    Image player2ImageP;
    Image player2ImageO;
    Image player2ImageN;
    Image player2ImageE;
    Image player2ImageF;
    Image player2ImageZ;
    Image player2ImageY;
    Image player2ImageR;
    Image player2ImageQ;
    Image player2ImageA;
    Image player2ImageD;
    Image player2ImageC;

    /**
     * Loaded from top.png and menu.png right after the background, near the start of the try
     * block.
     */
    Image topImage;
    Image menuImage;

    /**
     * Constructor.
     */
    public GameImages() {
        // Ten slots so that numberImages[d] holds the image for decimal digit d, filled by the
        // loop below.
        numberImages = new Image[10];

        // All loads share one try block, so an IOException from any file skips every load after it
        // and those fields stay null; the exception is swallowed and the constructor still returns
        // normally.
        try {
            backgroundImage = Image.createImage( "/img/bg1.png" );
            topImage = Image.createImage( "/img/top.png" );
            menuImage = Image.createImage( "/img/menu.png" );
            button1Image = Image.createImage( "/img/button_1.png" );
            button2Image = Image.createImage( "/img/button_2.png" );
            ballImage = Image.createImage( "/img/ball_1.png" );
            ringImage = Image.createImage( "/img/ring_1.png" );
            gaugeImage = Image.createImage( "/img/gauge.png" );
            scoreImage = Image.createImage( "/img/score.png" );
            shadowImage = Image.createImage( "/img/shadow.png" );
            timeImage = Image.createImage( "/img/time.png" );

            // Builds paths num_0.png through num_9.png; for example i = 7 loads /img/num_7.png
            // into numberImages[7].
            for( int i=0; i<10; i++ ) {
                numberImages[i] = Image.createImage( "/img/num_"+i+".png" );
            }

            player1ImageG = Image.createImage( "/img/player1_g.png" );
            player1ImageB = Image.createImage( "/img/player1_b.png" );
            player1ImageX = Image.createImage( "/img/player1_x.png" );
            player1ImageW = Image.createImage( "/img/player1_w.png" );
            player1ImageI = Image.createImage( "/img/player1_i.png" );
            player1ImageT = Image.createImage( "/img/player1_t.png" );
            player1ImageS = Image.createImage( "/img/player1_s.png" );
            player1ImageP = Image.createImage( "/img/player1_p.png" );
            player1ImageO = Image.createImage( "/img/player1_o.png" );
            player1ImageN = Image.createImage( "/img/player1_n.png" );
            player1ImageE = Image.createImage( "/img/player1_e.png" );
            player1ImageF = Image.createImage( "/img/player1_f.png" );
            player1ImageZ = Image.createImage( "/img/player1_z.png" );
            player1ImageY = Image.createImage( "/img/player1_y.png" );
            player1ImageR = Image.createImage( "/img/player1_r.png" );

            player2ImageG = Image.createImage( "/img/player2_g.png" );
            player2ImageB = Image.createImage( "/img/player2_b.png" );
            player2ImageX = Image.createImage( "/img/player2_x.png" );
            player2ImageW = Image.createImage( "/img/player2_w.png" );
            player2ImageI = Image.createImage( "/img/player2_i.png" );
            player2ImageT = Image.createImage( "/img/player2_t.png" );
            player2ImageS = Image.createImage( "/img/player2_s.png" );
            player2ImageP = Image.createImage( "/img/player2_p.png" );
            player2ImageO = Image.createImage( "/img/player2_o.png" );
            player2ImageN = Image.createImage( "/img/player2_n.png" );
            player2ImageE = Image.createImage( "/img/player2_e.png" );
            player2ImageF = Image.createImage( "/img/player2_f.png" );
            player2ImageZ = Image.createImage( "/img/player2_z.png" );
            player2ImageY = Image.createImage( "/img/player2_y.png" );
            player2ImageR = Image.createImage( "/img/player2_r.png" );
            player2ImageQ = Image.createImage( "/img/player2_q.png" );
            player2ImageA = Image.createImage( "/img/player2_a.png" );
            player2ImageD = Image.createImage( "/img/player2_d.png" );
            player2ImageC = Image.createImage( "/img/player2_c.png" );

            // Loaded last, so it stays null if any earlier file failed to load.
            arrowImage = Image.createImage( "/img/arrow.png" );
        } catch( IOException e ) {
        }
    }
}
