/*
 * Negative-button handler for the new-game dialog; its click does nothing, so the dialog closes
 * and lastNewsID stays unchanged.
 */
package com.vellelia.game6.android;

import android.content.DialogInterface;

final class DismissNewsListener implements DialogInterface.OnClickListener 
{
	final NewGameDialog dialog;
	
	DismissNewsListener(NewGameDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) 
	{
	}
}
