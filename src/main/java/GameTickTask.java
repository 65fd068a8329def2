import java.util.Random;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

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
		if (midlet.optionPanel.nav != 3 && midlet.optionPanel.nav != 4) {
			++frameCounter;
		}

		if (midlet.optionPanel.nav == 2 || midlet.optionPanel.nav == 7 || midlet.optionPanel.nav == 9) {
			++pauseTicks;

			// every third frame: count down the round timer and end the round when it runs out
			if (frameCounter % 3 == 0 && midlet.optionPanel.cock != 7 && midlet.optionPanel.press != 7 && midlet.optionPanel.sach == 0) {
				if (midlet.optionPanel.ntime <= 0) {
					midlet.optionPanel.ntime = 1;
					if (midlet.optionPanel.cock != 3) {
						midlet.optionPanel.reimage();
					}
				}

				if (midlet.optionPanel.timer <= 0) {
					if (midlet.optionPanel.nav == 2) {
						if (midlet.optionPanel.score == 0) {
							midlet.optionPanel.nav = 8;
							frameCounter = 0;
							midlet.beep[4].start();
						} else {
							if (midlet.optionPanel.amount > midlet.optionPanel.base) {
								midlet.optionPanel.nav = 5;
								midlet.beep[6].start();
							} else {
								midlet.optionPanel.nav = 6;
								midlet.beep[7].start();
							}
							frameCounter = 0;
							midlet.totalAmount += midlet.optionPanel.amount;
						}
					} else if (midlet.optionPanel.nav == 7 || midlet.optionPanel.nav == 9) {
						midlet.optionPanel.score = 0;
						midlet.optionPanel.roundProgress = 0;
						midlet.optionPanel.nav = 0;
						midlet.optionPanel.timer = 90;
						midlet.optionPanel.press = 1;
						midlet.optionPanel.reimage();
						midlet.totalAmount += midlet.optionPanel.amount;
						midlet.optionPanel.amount = 0;
						midlet.optionPanel.base = 0;
						midlet.beep[4].start();
					}
					frameCounter = 0;
				}
				midlet.optionPanel.timer--;
				midlet.optionPanel.ntime--;
			}

			if (midlet.optionPanel.cock == 3) {
				bobPhase += bobStep;
				if (bobPhase >= 8) {
					bobStep = -2;
				} else if (bobPhase <= 0) {
					if (midlet.optionPanel.sach == 0 && midlet.optionPanel.nav == 2) {
						midlet.optionPanel.cock = 5;
						frameCounter = 0;
						midlet.beep[4].start();
					} else {
						midlet.optionPanel.cock = 1;
						midlet.optionPanel.stime = 0;
					}
					bobStep = 2;
				}
			} else if (midlet.optionPanel.cock == 4) {
				bobPhase += bobStep;
				if (bobPhase >= 8) {
					bobStep = -2;
				} else if (bobPhase <= 0) {
					midlet.optionPanel.cock = 2;
					midlet.optionPanel.stime = 0;
					bobStep = 2;
				}
			}

			if (midlet.optionPanel.press == 3) {
				stateTimer += stateStep;
				if (stateTimer >= 8) {
					// pick a target, more accurately when the position is close to the centre
					int roll = random.nextInt() % (7 - midlet.optionPanel.level);
					if (roll == 0) {
						midlet.optionPanel.dest = midlet.optionPanel.afair / 6 * 6;
					} else if ((64 - midlet.optionPanel.afair) * (64 - midlet.optionPanel.afair) + (65 - midlet.optionPanel.afao) * (65 - midlet.optionPanel.afao) < 400) {
						midlet.optionPanel.dest = midlet.optionPanel.afair / 6 * 6;
					} else if ((64 - midlet.optionPanel.afair) * (64 - midlet.optionPanel.afair) + (65 - midlet.optionPanel.afao) * (65 - midlet.optionPanel.afao) < 1400) {
						midlet.optionPanel.dest = midlet.optionPanel.afair / 6 * 6 + random.nextInt() % 2;
					} else if (roll > 0) {
						midlet.optionPanel.dest = midlet.optionPanel.afair / 6 * 6 + 5;
					} else if (roll < 0) {
						midlet.optionPanel.dest = midlet.optionPanel.afair / 6 * 6 - 5;
					}
					if (midlet.optionPanel.cock != 5) {
						midlet.optionPanel.sach = 1;
					}
					pauseTicks = 0;
					midlet.optionPanel.afapound = midlet.optionPanel.afao - 4;
					stateStep = -2;
				} else if (stateTimer <= 0) {
					midlet.optionPanel.press = 1;
					midlet.optionPanel.ptime = 0;
					stateStep = 2;
				}
			} else if (midlet.optionPanel.press == 4) {
				stateTimer += stateStep;
				if (stateTimer >= 8) {
					if (midlet.optionPanel.pressX - midlet.optionPanel.afair <= 15 && midlet.optionPanel.pressX - midlet.optionPanel.afair >= -15 && midlet.optionPanel.coordinate - midlet.optionPanel.afao <= 15 && midlet.optionPanel.coordinate - midlet.optionPanel.afao >= -15 && random.nextInt() % (7 - midlet.optionPanel.level) == 0 && midlet.optionPanel.cock == 3) {
						midlet.optionPanel.press = 6;
						stateStep = 2;
						frameCounter = 0;
						midlet.beep[2].start();
					} else {
						stateStep = -2;
					}
				} else if (stateTimer <= 0) {
					midlet.optionPanel.press = 2;
					midlet.optionPanel.ptime = 0;
					stateStep = 2;
				}
			}

			// the two positions are close enough to collide
			if (midlet.optionPanel.pressX - midlet.optionPanel.afair <= 7 && midlet.optionPanel.pressX - midlet.optionPanel.afair >= -7 && midlet.optionPanel.coordinate - midlet.optionPanel.afao <= 7 && midlet.optionPanel.coordinate - midlet.optionPanel.afao >= -7 && midlet.optionPanel.press != 5 && midlet.optionPanel.cock != 5 && midlet.optionPanel.nav == 2) {
				if (midlet.optionPanel.pressX == midlet.optionPanel.kor && midlet.optionPanel.coordinate == midlet.optionPanel.acuu) {
					midlet.optionPanel.press = 5;
				} else if (midlet.optionPanel.afair == midlet.optionPanel.afairat && midlet.optionPanel.afao == midlet.optionPanel.afa888) {
					midlet.optionPanel.cock = 5;
				} else if (midlet.optionPanel.press == 4) {
					midlet.optionPanel.press = 5;
				} else if (midlet.optionPanel.cock == 4) {
					midlet.optionPanel.cock = 5;
				} else if (midlet.optionPanel.press == 2) {
					midlet.optionPanel.press = 5;
				} else if (midlet.optionPanel.cock == 2) {
					midlet.optionPanel.cock = 5;
				}

				frameCounter = 0;
				midlet.optionPanel.sach = 0;
				pauseTicks = 10;
				midlet.beep[4].start();
			}
		}

		((Canvas) midlet.optionPanel).repaint();
	}
}
