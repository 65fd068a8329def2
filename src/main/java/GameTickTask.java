import java.util.Random;
import java.util.TimerTask;

public class GameTickTask extends TimerTask {

	int frameCounter;
	int bobPhase;
	int stateTimer;
	int bobStep;
	int stateStep;
	int pauseTicks;
	GameManager midlet;

	private Random random = new Random();

	public GameTickTask(GameManager midletRef) {
		midlet = midletRef;
		frameCounter = 0;
		bobPhase = 0;
		bobStep = 2;
		stateTimer = 0;
		stateStep = 2;
		pauseTicks = 0;
	}

	public void run() {
		if (midlet.splashCanvas.state != 3 && midlet.splashCanvas.state != 4) {
			++frameCounter;
		}

		if (midlet.splashCanvas.state == 2 || midlet.splashCanvas.state == 7 || midlet.splashCanvas.state == 9) {
			++pauseTicks;

			// every third frame: count down the round timer and end the round when it runs out
			if (frameCounter % 3 == 0 && midlet.splashCanvas.playState != 7 && midlet.splashCanvas.phase != 7 && midlet.splashCanvas.busy == 0) {
				if (midlet.splashCanvas.shotClock <= 0) {
					midlet.splashCanvas.shotClock = 1;
					if (midlet.splashCanvas.playState != 3) {
						midlet.splashCanvas.resetPlay();
					}
				}

				if (midlet.splashCanvas.timeLeft <= 0) {
					if (midlet.splashCanvas.state == 2) {
						if (midlet.splashCanvas.tipFlag == 0) {
							midlet.splashCanvas.state = 8;
							frameCounter = 0;
							midlet.sfxPlayers[4].start();
						} else {
							if (midlet.splashCanvas.myScore > midlet.splashCanvas.rivalScore) {
								midlet.splashCanvas.state = 5;
								midlet.sfxPlayers[6].start();
							} else {
								midlet.splashCanvas.state = 6;
								midlet.sfxPlayers[7].start();
							}
							frameCounter = 0;
							midlet.newScore += midlet.splashCanvas.myScore;
						}
					} else if (midlet.splashCanvas.state == 7 || midlet.splashCanvas.state == 9) {
						midlet.splashCanvas.tipFlag = 0;
						midlet.splashCanvas.goalStreak = 0;
						midlet.splashCanvas.state = ShootoutCanvas.STATE_INTRO;
						midlet.splashCanvas.timeLeft = 90;
						midlet.splashCanvas.phase = ShootoutCanvas.STATE_READY;
						midlet.splashCanvas.resetPlay();
						midlet.newScore += midlet.splashCanvas.myScore;
						midlet.splashCanvas.myScore = 0;
						midlet.splashCanvas.rivalScore = 0;
						midlet.sfxPlayers[4].start();
					}
					frameCounter = 0;
				}
				midlet.splashCanvas.timeLeft--;
				midlet.splashCanvas.shotClock--;
			}

			if (midlet.splashCanvas.playState == 3) {
				bobPhase += bobStep;
				if (bobPhase >= 8) {
					bobStep = -2;
				} else if (bobPhase <= 0) {
					if (midlet.splashCanvas.busy == 0 && midlet.splashCanvas.state == 2) {
						midlet.splashCanvas.playState = 5;
						frameCounter = 0;
						midlet.sfxPlayers[4].start();
					} else {
						midlet.splashCanvas.playState = ShootoutCanvas.STATE_READY;
						midlet.splashCanvas.unusedCounter = 0;
					}
					bobStep = 2;
				}
			} else if (midlet.splashCanvas.playState == 4) {
				bobPhase += bobStep;
				if (bobPhase >= 8) {
					bobStep = -2;
				} else if (bobPhase <= 0) {
					midlet.splashCanvas.playState = 2;
					midlet.splashCanvas.unusedCounter = 0;
					bobStep = 2;
				}
			}

			if (midlet.splashCanvas.phase == 3) {
				stateTimer += stateStep;
				if (stateTimer >= 8) {
					// pick a target, more accurately when the position is close to the centre
					int roll = random.nextInt() % (7 - midlet.splashCanvas.round);
					if (roll == 0) {
						midlet.splashCanvas.targetX = midlet.splashCanvas.defenderX / 6 * 6;
					} else if ((64 - midlet.splashCanvas.defenderX) * (64 - midlet.splashCanvas.defenderX) + (65 - midlet.splashCanvas.defenderY) * (65 - midlet.splashCanvas.defenderY) < 400) {
						midlet.splashCanvas.targetX = midlet.splashCanvas.defenderX / 6 * 6;
					} else if ((64 - midlet.splashCanvas.defenderX) * (64 - midlet.splashCanvas.defenderX) + (65 - midlet.splashCanvas.defenderY) * (65 - midlet.splashCanvas.defenderY) < 1400) {
						midlet.splashCanvas.targetX = midlet.splashCanvas.defenderX / 6 * 6 + random.nextInt() % 2;
					} else if (roll > 0) {
						midlet.splashCanvas.targetX = midlet.splashCanvas.defenderX / 6 * 6 + 5;
					} else if (roll < 0) {
						midlet.splashCanvas.targetX = midlet.splashCanvas.defenderX / 6 * 6 - 5;
					}
					if (midlet.splashCanvas.playState != 5) {
						midlet.splashCanvas.busy = 1;
					}
					pauseTicks = 0;
					midlet.splashCanvas.targetY = midlet.splashCanvas.defenderY - 4;
					stateStep = -2;
				} else if (stateTimer <= 0) {
					midlet.splashCanvas.phase = ShootoutCanvas.STATE_READY;
					midlet.splashCanvas.unusedCounter = 0;
					stateStep = 2;
				}
			} else if (midlet.splashCanvas.phase == 4) {
				stateTimer += stateStep;
				if (stateTimer >= 8) {
					if (midlet.splashCanvas.ballX - midlet.splashCanvas.defenderX <= 15 && midlet.splashCanvas.ballX - midlet.splashCanvas.defenderX >= -15 && midlet.splashCanvas.ballY - midlet.splashCanvas.defenderY <= 15 && midlet.splashCanvas.ballY - midlet.splashCanvas.defenderY >= -15 && random.nextInt() % (7 - midlet.splashCanvas.round) == 0 && midlet.splashCanvas.playState == 3) {
						midlet.splashCanvas.phase = 6;
						stateStep = 2;
						frameCounter = 0;
						midlet.sfxPlayers[2].start();
					} else {
						stateStep = -2;
					}
				} else if (stateTimer <= 0) {
					midlet.splashCanvas.phase = 2;
					midlet.splashCanvas.unusedCounter = 0;
					stateStep = 2;
				}
			}

			// the two positions are close enough to collide
			if (midlet.splashCanvas.ballX - midlet.splashCanvas.defenderX <= 7 && midlet.splashCanvas.ballX - midlet.splashCanvas.defenderX >= -7 && midlet.splashCanvas.ballY - midlet.splashCanvas.defenderY <= 7 && midlet.splashCanvas.ballY - midlet.splashCanvas.defenderY >= -7 && midlet.splashCanvas.phase != 5 && midlet.splashCanvas.playState != 5 && midlet.splashCanvas.state == 2) {
				if (midlet.splashCanvas.ballX == midlet.splashCanvas.prevBallX && midlet.splashCanvas.ballY == midlet.splashCanvas.prevBallY) {
					midlet.splashCanvas.phase = 5;
				} else if (midlet.splashCanvas.defenderX == midlet.splashCanvas.prevDefenderX && midlet.splashCanvas.defenderY == midlet.splashCanvas.prevDefenderY) {
					midlet.splashCanvas.playState = 5;
				} else if (midlet.splashCanvas.phase == 4) {
					midlet.splashCanvas.phase = 5;
				} else if (midlet.splashCanvas.playState == 4) {
					midlet.splashCanvas.playState = 5;
				} else if (midlet.splashCanvas.phase == 2) {
					midlet.splashCanvas.phase = 5;
				} else if (midlet.splashCanvas.playState == 2) {
					midlet.splashCanvas.playState = 5;
				}

				frameCounter = 0;
				midlet.splashCanvas.busy = 0;
				pauseTicks = 10;
				midlet.sfxPlayers[4].start();
			}
		}

		midlet.splashCanvas.repaint();
	}
}
