/*
 * Advances one frame of the shootout canvas on each timer run and then repaints it. In canvas
 * states 2, 7 and 9 it does four things. It counts the round timers down every third frame. It
 * moves the player and the defender through eight-unit hops. It picks a target when the defender's
 * hop peaks. It settles close contact between the two positions. Apart from its own hop and frame
 * counters, all the state it reads and writes is on game.shootoutCanvas. Sounds play through
 * game.sfxPlayers by index.
 */
import java.util.Random;
import java.util.TimerTask;

public class GameTickTask extends TimerTask {

	/**
	 * Counts frames for the every-third-frame timer step and is reset to 0 on many transitions, so
	 * that cadence restarts from each one.
	 */
	int frameCounter;
	/**
	 * Rises by jumpStep until it reaches 8, then falls back to 0: 0,2,4,6,8,6,4,2,0 is eight ticks
	 * per hop.
	 */
	int jumpHeight;
	int defenderJumpHeight;
	int jumpStep;
	int defenderJumpStep;
	/**
	 * Grows each active tick, is cleared when the defender picks a target and is set to 10 on
	 * contact; it is not read here.
	 */
	int flightTicks;
	GameManager game;

	private Random random = new Random();

	public GameTickTask(GameManager gameRef) {
		game = gameRef;
		frameCounter = 0;
		jumpHeight = 0;
		jumpStep = 2;
		defenderJumpHeight = 0;
		defenderJumpStep = 2;
		flightTicks = 0;
	}

	public void run() {
		// The frame counter is frozen while the canvas is in state 3 or 4.
		if (game.shootoutCanvas.state != 3 && game.shootoutCanvas.state != 4) {
			++frameCounter;
		}

		if (game.shootoutCanvas.state == 2 || game.shootoutCanvas.state == 7 || game.shootoutCanvas.state == 9) {
			++flightTicks;

			// every third frame: count down the round timer and end the round when it runs out
			if (frameCounter % 3 == 0 && game.shootoutCanvas.playState != 7 && game.shootoutCanvas.defenderState != 7 && game.shootoutCanvas.busy == 0) {
				if (game.shootoutCanvas.shotClock <= 0) {
					// Set to 1 so that the decrement at the end of this block leaves it at 0,
					// which makes this check fire again on the next third frame.
					game.shootoutCanvas.shotClock = 1;
					if (game.shootoutCanvas.playState != 3) {
						game.shootoutCanvas.resetPlay();
					}
				}

				if (game.shootoutCanvas.timeLeft <= 0) {
					if (game.shootoutCanvas.state == 2) {
						if (game.shootoutCanvas.tipFlag == 0) {
							game.shootoutCanvas.state = 8;
							frameCounter = 0;
							game.sfxPlayers[4].start();
						} else {
							// The comparison is strict, so a tied score goes to state 6.
							if (game.shootoutCanvas.myScore > game.shootoutCanvas.rivalScore) {
								game.shootoutCanvas.state = 5;
								game.sfxPlayers[6].start();
							} else {
								game.shootoutCanvas.state = 6;
								game.sfxPlayers[7].start();
							}
							frameCounter = 0;
							game.newScore += game.shootoutCanvas.myScore;
						}
					} else if (game.shootoutCanvas.state == 7 || game.shootoutCanvas.state == 9) {
						game.shootoutCanvas.tipFlag = 0;
						game.shootoutCanvas.shotCount = 0;
						game.shootoutCanvas.state = ShootoutCanvas.STATE_INTRO;
						// The decrement below runs in this same tick, so the new round starts at
						// 89.
						game.shootoutCanvas.timeLeft = 90;
						game.shootoutCanvas.defenderState = ShootoutCanvas.STATE_READY;
						game.shootoutCanvas.resetPlay();
						game.newScore += game.shootoutCanvas.myScore;
						game.shootoutCanvas.myScore = 0;
						game.shootoutCanvas.rivalScore = 0;
						game.sfxPlayers[4].start();
					}
					frameCounter = 0;
				}
				game.shootoutCanvas.timeLeft--;
				game.shootoutCanvas.shotClock--;
			}

			if (game.shootoutCanvas.playState == 3) {
				jumpHeight += jumpStep;
				if (jumpHeight >= 8) {
					jumpStep = -2;
				} else if (jumpHeight <= 0) {
					if (game.shootoutCanvas.busy == 0 && game.shootoutCanvas.state == 2) {
						game.shootoutCanvas.playState = 5;
						frameCounter = 0;
						game.sfxPlayers[4].start();
					} else {
						game.shootoutCanvas.playState = ShootoutCanvas.STATE_READY;
						game.shootoutCanvas.unusedCounter = 0;
					}
					jumpStep = 2;
				}
			} else if (game.shootoutCanvas.playState == 4) {
				jumpHeight += jumpStep;
				if (jumpHeight >= 8) {
					jumpStep = -2;
				} else if (jumpHeight <= 0) {
					game.shootoutCanvas.playState = 2;
					game.shootoutCanvas.unusedCounter = 0;
					jumpStep = 2;
				}
			}

			if (game.shootoutCanvas.defenderState == 3) {
				defenderJumpHeight += defenderJumpStep;
				if (defenderJumpHeight >= 8) {
					// pick a target, more accurately when the position is close to the centre
					int roll = random.nextInt() % (7 - game.shootoutCanvas.round);
					if (roll == 0) {
						// /6*6 rounds down to a multiple of 6; for example, 70 becomes 66.
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6;
					} else if ((64 - game.shootoutCanvas.defenderX) * (64 - game.shootoutCanvas.defenderX) + (65 - game.shootoutCanvas.defenderY) * (65 - game.shootoutCanvas.defenderY) < 400) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6;
					} else if ((64 - game.shootoutCanvas.defenderX) * (64 - game.shootoutCanvas.defenderX) + (65 - game.shootoutCanvas.defenderY) * (65 - game.shootoutCanvas.defenderY) < 1400) {
						// random.nextInt()%2 adds -1, 0 or 1.
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6 + random.nextInt() % 2;
					} else if (roll > 0) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6 + 5;
					} else if (roll < 0) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6 - 5;
					}
					// A busy value of 1 stops the timer countdown until contact clears it.
					if (game.shootoutCanvas.playState != 5) {
						game.shootoutCanvas.busy = 1;
					}
					flightTicks = 0;
					game.shootoutCanvas.targetY = game.shootoutCanvas.defenderY - 4;
					defenderJumpStep = -2;
				} else if (defenderJumpHeight <= 0) {
					game.shootoutCanvas.defenderState = ShootoutCanvas.STATE_READY;
					game.shootoutCanvas.unusedCounter = 0;
					defenderJumpStep = 2;
				}
			} else if (game.shootoutCanvas.defenderState == 4) {
				defenderJumpHeight += defenderJumpStep;
				if (defenderJumpHeight >= 8) {
					// This needs both axes within 15 units, a zero roll and a player in playState
					// 3. It then sets step back to 2 without descending, which leaves the height
					// at 8.
					if (game.shootoutCanvas.playerX - game.shootoutCanvas.defenderX <= 15 && game.shootoutCanvas.playerX - game.shootoutCanvas.defenderX >= -15 && game.shootoutCanvas.playerY - game.shootoutCanvas.defenderY <= 15 && game.shootoutCanvas.playerY - game.shootoutCanvas.defenderY >= -15 && random.nextInt() % (7 - game.shootoutCanvas.round) == 0 && game.shootoutCanvas.playState == 3) {
						game.shootoutCanvas.defenderState = 6;
						defenderJumpStep = 2;
						frameCounter = 0;
						game.sfxPlayers[2].start();
					} else {
						defenderJumpStep = -2;
					}
				} else if (defenderJumpHeight <= 0) {
					game.shootoutCanvas.defenderState = 2;
					game.shootoutCanvas.unusedCounter = 0;
					defenderJumpStep = 2;
				}
			}

			// the two positions are close enough to collide
			if (game.shootoutCanvas.playerX - game.shootoutCanvas.defenderX <= 7 && game.shootoutCanvas.playerX - game.shootoutCanvas.defenderX >= -7 && game.shootoutCanvas.playerY - game.shootoutCanvas.defenderY <= 7 && game.shootoutCanvas.playerY - game.shootoutCanvas.defenderY >= -7 && game.shootoutCanvas.defenderState != 5 && game.shootoutCanvas.playState != 5 && game.shootoutCanvas.state == 2) {
				// Only the first match becomes state 5. A player who has not moved since the last
				// frame puts the defender into state 5, and a defender who has not moved puts the
				// player there. After that, state 4 outranks state 2.
				if (game.shootoutCanvas.playerX == game.shootoutCanvas.prevPlayerX && game.shootoutCanvas.playerY == game.shootoutCanvas.prevPlayerY) {
					game.shootoutCanvas.defenderState = 5;
				} else if (game.shootoutCanvas.defenderX == game.shootoutCanvas.prevDefenderX && game.shootoutCanvas.defenderY == game.shootoutCanvas.prevDefenderY) {
					game.shootoutCanvas.playState = 5;
				} else if (game.shootoutCanvas.defenderState == 4) {
					game.shootoutCanvas.defenderState = 5;
				} else if (game.shootoutCanvas.playState == 4) {
					game.shootoutCanvas.playState = 5;
				} else if (game.shootoutCanvas.defenderState == 2) {
					game.shootoutCanvas.defenderState = 5;
				} else if (game.shootoutCanvas.playState == 2) {
					game.shootoutCanvas.playState = 5;
				}

				// The reset and the sound run even if no branch above matched.
				frameCounter = 0;
				game.shootoutCanvas.busy = 0;
				flightTicks = 10;
				game.sfxPlayers[4].start();
			}
		}

		// The canvas is repainted on every run, whatever its state.
		game.shootoutCanvas.repaint();
	}
}
