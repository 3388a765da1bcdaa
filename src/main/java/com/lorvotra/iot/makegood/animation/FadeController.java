/*
 * Animates the opacity of three content layouts held in AppState, one step per call to tick.
 * fadeIn and fadeOut only record a per-layout state. fadeIn also resets alpha to 0 and makes the
 * layout visible. updateFade then moves each layout's alpha toward 1 or 0 by 0.2 per call,
 * clearing the state when a fade-out finishes and setting the layout GONE. The states are static
 * fields and the layouts are AppState's static fields, so every caller shares one set of fades.
 * Nothing here schedules updates, so fades advance only as often as tick or updateFade is called.
 */
package com.lorvotra.iot.makegood.animation;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;

public class FadeController {

	// Fade state per layout: 0 = idle, 1 = fading in, 2 = fading out
	private static int win1FadeState = 0;
	private static int win2FadeState = 0;
	private static int win3FadeState = 0;

	/**
	 * Single entry point for a periodic driver; each call advances every active fade by exactly
	 * one step.
	 */
	public static void tick() {
		updateFade();
	}

	/**
	 * Restarts from fully transparent even if the layout is already showing, so calling it twice
	 * restarts the fade. Values of which other than 1 to 3 are ignored, as is a null layout, whose
	 * state is left unchanged.
	 */
	public static void fadeIn(int which) {
		switch (which) {
		case 1:
			if (AppState.win1ContentLayout != null) {
				win1FadeState = 1;
				AppState.win1ContentLayout.setAlpha(0.0f);
				AppState.win1ContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (AppState.win2ContentLayout != null) {
				win2FadeState = 1;
				AppState.win2ContentLayout.setAlpha(0.0f);
				AppState.win2ContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if (AppState.win3ContentLayout != null) {
				win3FadeState = 1;
				AppState.win3ContentLayout.setAlpha(0.0f);
				AppState.win3ContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Starts from the layout's current alpha, so reversing a half-done fade-in fades out from
	 * where it stopped. The layout stays visible until alpha reaches 0. A hidden layout stays hidden.
	 */
	public static void fadeOut(int which) {
		switch (which) {
		case 1:
			// A null layout is skipped, so its state is not touched.
			if (AppState.win1ContentLayout != null && AppState.win1ContentLayout.getVisibility() == View.VISIBLE) {
				win1FadeState = 2;
				AppState.win1ContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (AppState.win2ContentLayout != null && AppState.win2ContentLayout.getVisibility() == View.VISIBLE) {
				win2FadeState = 2;
				AppState.win2ContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if (AppState.win3ContentLayout != null && AppState.win3ContentLayout.getVisibility() == View.VISIBLE) {
				win3FadeState = 2;
				AppState.win3ContentLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	// Advances every active fade by one alpha step of 0.2
	public static void updateFade() {
		if (win3FadeState == 1) {
			if (AppState.win3ContentLayout != null) {
				float alpha = AppState.win3ContentLayout.getAlpha();
				// From alpha 0 each tick adds 0.2, so a fade-in needs at least five ticks. When a
				// step passes 1, alpha is clamped to 1 and the state returns to idle.
				if (alpha < 1.0f) {
					alpha += 0.2;
					if (alpha > 1.0f) {
						alpha = 1.0f;
						win3FadeState = 0;
					}
					AppState.win3ContentLayout.setAlpha(alpha);
				}
			}
		} else if (win3FadeState == 2) {
			if (AppState.win3ContentLayout != null) {
				float alpha = AppState.win3ContentLayout.getAlpha();
				// Example from alpha 0.5: ticks give 0.3, then about 0.1, and the third step drops
				// below 0. Alpha is then clamped to 0, the state goes idle and the layout becomes
				// GONE.
				if (alpha > 0.0f) {
					alpha -= 0.2;
					if (alpha < 0.0f) {
						alpha = 0.0f;
						win3FadeState = 0;
						AppState.win3ContentLayout.setVisibility(View.GONE);
					}
					AppState.win3ContentLayout.setAlpha(alpha);
				} else {
					// Alpha is already 0, as when fadeOut follows fadeIn before any tick. The
					// layout is hidden on this tick without taking a step.
					win3FadeState = 0;
					AppState.win3ContentLayout.setVisibility(View.GONE);
				}
			}
		}
		if (win2FadeState == 1) {
			if (AppState.win2ContentLayout != null) {
				float alpha = AppState.win2ContentLayout.getAlpha();
				if (alpha < 1.0f) {
					alpha += 0.2;
					if (alpha > 1.0f) {
						alpha = 1.0f;
						win2FadeState = 0;
					}
					AppState.win2ContentLayout.setAlpha(alpha);
				}
			}
		} else if (win2FadeState == 2) {
			if (AppState.win2ContentLayout != null) {
				float alpha = AppState.win2ContentLayout.getAlpha();
				if (alpha > 0.0f) {
					alpha -= 0.2;
					if (alpha < 0.0f) {
						alpha = 0.0f;
						win2FadeState = 0;
						AppState.win2ContentLayout.setVisibility(View.GONE);
					}
					AppState.win2ContentLayout.setAlpha(alpha);
				} else {
					win2FadeState = 0;
					AppState.win2ContentLayout.setVisibility(View.GONE);
				}
			}
		}
		if (win1FadeState == 1) {
			if (AppState.win1ContentLayout != null) {
				float alpha = AppState.win1ContentLayout.getAlpha();
				if (alpha < 1.0f) {
					alpha += 0.2;
					if (alpha > 1.0f) {
						alpha = 1.0f;
						win1FadeState = 0;
					}
					AppState.win1ContentLayout.setAlpha(alpha);
				}
			}
		} else if (win1FadeState == 2) {
			if (AppState.win1ContentLayout != null) {
				float alpha = AppState.win1ContentLayout.getAlpha();
				if (alpha > 0.0f) {
					alpha -= 0.2;
					if (alpha < 0.0f) {
						alpha = 0.0f;
						win1FadeState = 0;
						AppState.win1ContentLayout.setVisibility(View.GONE);
					}
					AppState.win1ContentLayout.setAlpha(alpha);
				} else {
					win1FadeState = 0;
					AppState.win1ContentLayout.setVisibility(View.GONE);
				}
			}
		}
	}

}
