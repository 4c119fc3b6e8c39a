package store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the store services both hosts call (ads, games sign-in, billing). Banner and
 * interstitial ads are only a shown flag, no video ad is ever available, sign-in keeps its state
 * and the scores submitted, the leaderboard lists them best first, and billing always answers
 * unpaid.
 */
public class StoreServices {
	public boolean bannerShown, interstitialShown, signedIn;
	public final List<Integer> scores = new ArrayList<>();

	public void showBanner(boolean show) {
		bannerShown = show;
	}

	public void showInterstitial(boolean show) {
		interstitialShown = show;
	}

	public boolean isVideoAvailable() {
		return false;
	}

	public void signIn() {
		signedIn = true;
	}

	public void submitScore(int score) {
		scores.add(score);
	}

	/** The leaderboard, best score first. */
	public List<Integer> leaderboard() {
		List<Integer> board = new ArrayList<>(scores);
		board.sort(Collections.reverseOrder());
		return board;
	}

	/** Billing: no purchase goes through. */
	public boolean purchase(String sku) {
		return false;
	}
}
