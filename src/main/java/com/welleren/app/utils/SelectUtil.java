/*
 * Opens ActivityOptionList for a result, passing the option list, the preselected index and the
 * title; the caller's request code comes back with the choice.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welleren.app.ui.main.ActivityOptionList;

import java.util.ArrayList;

public class SelectUtil {
	
	public static void startSelectList(Context context ,ArrayList<String> list,int index,int code,String title){
		Intent intent = new Intent(context,ActivityOptionList.class);
		intent.putStringArrayListExtra("select_list", list);
		intent.putExtra("choosen_index", index);
		intent.putExtra("select_title", title);
		((Activity)context).startActivityForResult(intent, code);
		
	}
}
