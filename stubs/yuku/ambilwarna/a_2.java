package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

/**
 * Replacement for the colour picker library's dialog, under the names the app calls: c() shows a
 * list of named colours and the one picked goes to the listener's a(int).
 */
public class a_2 {

	public interface a_3 {
		void a(int color);
	}

	private static final String[] NAMES = { "White", "Black", "Red", "Yellow", "Green", "Cyan", "Blue", "Magenta", "Gray" };
	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.GRAY };

	private final AlertDialog dialog;

	public a_2(Context context, final a_3 listener) {
		dialog = new AlertDialog.Builder(context).setTitle("Pick a colour")
				.setItems(NAMES, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface d, int which) {
						listener.a(COLORS[which]);
					}
				}).create();
	}

	public void c() {
		dialog.show();
	}
}
