import java.util.Random;
import java.util.TimerTask;

public class GameTickTask extends TimerTask {

	int frameCounter;
	int bobPhase;
	int stateTimer;
	int bobStep;
	int stateStep;
	int pauseTicks;
	GameManager game;

	private Random random = new Random();

	public GameTickTask(GameManager gameRef) {
		game = gameRef;
		frameCounter = 0;
		bobPhase = 0;
		bobStep = 2;
		stateTimer = 0;
		stateStep = 2;
		pauseTicks = 0;
	}

	public void run() {
		if (game.shootoutCanvas.state != 3 && game.shootoutCanvas.state != 4) {
			++frameCounter;
		}

		if (game.shootoutCanvas.state == 2 || game.shootoutCanvas.state == 7 || game.shootoutCanvas.state == 9) {
			++pauseTicks;

			// every third frame: count down the round timer and end the round when it runs out
			if (frameCounter % 3 == 0 && game.shootoutCanvas.playState != 7 && game.shootoutCanvas.phase != 7 && game.shootoutCanvas.busy == 0) {
				if (game.shootoutCanvas.shotClock <= 0) {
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
						game.shootoutCanvas.goalStreak = 0;
						game.shootoutCanvas.state = ShootoutCanvas.STATE_INTRO;
						game.shootoutCanvas.timeLeft = 90;
						game.shootoutCanvas.phase = ShootoutCanvas.STATE_READY;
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
				bobPhase += bobStep;
				if (bobPhase >= 8) {
					bobStep = -2;
				} else if (bobPhase <= 0) {
					if (game.shootoutCanvas.busy == 0 && game.shootoutCanvas.state == 2) {
						game.shootoutCanvas.playState = 5;
						frameCounter = 0;
						game.sfxPlayers[4].start();
					} else {
						game.shootoutCanvas.playState = ShootoutCanvas.STATE_READY;
						game.shootoutCanvas.unusedCounter = 0;
					}
					bobStep = 2;
				}
			} else if (game.shootoutCanvas.playState == 4) {
				bobPhase += bobStep;
				if (bobPhase >= 8) {
					bobStep = -2;
				} else if (bobPhase <= 0) {
					game.shootoutCanvas.playState = 2;
					game.shootoutCanvas.unusedCounter = 0;
					bobStep = 2;
				}
			}

			if (game.shootoutCanvas.phase == 3) {
				stateTimer += stateStep;
				if (stateTimer >= 8) {
					// pick a target, more accurately when the position is close to the centre
					int roll = random.nextInt() % (7 - game.shootoutCanvas.round);
					if (roll == 0) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6;
					} else if ((64 - game.shootoutCanvas.defenderX) * (64 - game.shootoutCanvas.defenderX) + (65 - game.shootoutCanvas.defenderY) * (65 - game.shootoutCanvas.defenderY) < 400) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6;
					} else if ((64 - game.shootoutCanvas.defenderX) * (64 - game.shootoutCanvas.defenderX) + (65 - game.shootoutCanvas.defenderY) * (65 - game.shootoutCanvas.defenderY) < 1400) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6 + random.nextInt() % 2;
					} else if (roll > 0) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6 + 5;
					} else if (roll < 0) {
						game.shootoutCanvas.targetX = game.shootoutCanvas.defenderX / 6 * 6 - 5;
					}
					if (game.shootoutCanvas.playState != 5) {
						game.shootoutCanvas.busy = 1;
					}
					pauseTicks = 0;
					game.shootoutCanvas.targetY = game.shootoutCanvas.defenderY - 4;
					stateStep = -2;
				} else if (stateTimer <= 0) {
					game.shootoutCanvas.phase = ShootoutCanvas.STATE_READY;
					game.shootoutCanvas.unusedCounter = 0;
					stateStep = 2;
				}
			} else if (game.shootoutCanvas.phase == 4) {
				stateTimer += stateStep;
				if (stateTimer >= 8) {
					if (game.shootoutCanvas.ballX - game.shootoutCanvas.defenderX <= 15 && game.shootoutCanvas.ballX - game.shootoutCanvas.defenderX >= -15 && game.shootoutCanvas.ballY - game.shootoutCanvas.defenderY <= 15 && game.shootoutCanvas.ballY - game.shootoutCanvas.defenderY >= -15 && random.nextInt() % (7 - game.shootoutCanvas.round) == 0 && game.shootoutCanvas.playState == 3) {
						game.shootoutCanvas.phase = 6;
						stateStep = 2;
						frameCounter = 0;
						game.sfxPlayers[2].start();
					} else {
						stateStep = -2;
					}
				} else if (stateTimer <= 0) {
					game.shootoutCanvas.phase = 2;
					game.shootoutCanvas.unusedCounter = 0;
					stateStep = 2;
				}
			}

			// the two positions are close enough to collide
			if (game.shootoutCanvas.ballX - game.shootoutCanvas.defenderX <= 7 && game.shootoutCanvas.ballX - game.shootoutCanvas.defenderX >= -7 && game.shootoutCanvas.ballY - game.shootoutCanvas.defenderY <= 7 && game.shootoutCanvas.ballY - game.shootoutCanvas.defenderY >= -7 && game.shootoutCanvas.phase != 5 && game.shootoutCanvas.playState != 5 && game.shootoutCanvas.state == 2) {
				if (game.shootoutCanvas.ballX == game.shootoutCanvas.prevBallX && game.shootoutCanvas.ballY == game.shootoutCanvas.prevBallY) {
					game.shootoutCanvas.phase = 5;
				} else if (game.shootoutCanvas.defenderX == game.shootoutCanvas.prevDefenderX && game.shootoutCanvas.defenderY == game.shootoutCanvas.prevDefenderY) {
					game.shootoutCanvas.playState = 5;
				} else if (game.shootoutCanvas.phase == 4) {
					game.shootoutCanvas.phase = 5;
				} else if (game.shootoutCanvas.playState == 4) {
					game.shootoutCanvas.playState = 5;
				} else if (game.shootoutCanvas.phase == 2) {
					game.shootoutCanvas.phase = 5;
				} else if (game.shootoutCanvas.playState == 2) {
					game.shootoutCanvas.playState = 5;
				}

				frameCounter = 0;
				game.shootoutCanvas.busy = 0;
				pauseTicks = 10;
				game.sfxPlayers[4].start();
			}
		}

		game.shootoutCanvas.repaint();
	}
}
