/*
 * Turns bracketed face tokens in chat text into image spans and builds the paged face and emoji
 * pickers that edit an input field. prase scans text for tokens and tries an animated asset before
 * a static one, while getFace builds one static-image token for insertion. viewPagerItem and
 * viewPagerEmojiItem cut a source list into pages whose sizes must match getPagerCount and
 * getPagerEmojiCount, and their click handlers call insert or the delete helpers on the shared
 * EditText. initStaticFaces and initFaces load those source lists from assets.
 */
package com.mimedor.xxzx.view.diy.dm.db.topchat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.utils.AppUtil;
import com.mimedor.xxzx.view.diy.dm.db.topchat.adapter.EmojiGVAdapter;
import com.mimedor.xxzx.view.diy.dm.db.topchat.adapter.FaceGVAdapter;
import com.mimedor.xxzx.view.diy.dm.db.topchat.emoji.AnimatedGifDrawable;
import com.mimedor.xxzx.view.diy.dm.db.topchat.emoji.AnimatedImageSpan;
import com.mimedor.xxzx.view.diy.dm.db.topchat.emoji.EmojiEntity;
import com.mimedor.xxzx.view.diy.dm.db.topchat.emoji.JsonParseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转化和填充
 */
public class ExpressionUtil {

	/**
	 * 对content进行正则判断，如果符合要求，则以表情图片代替
	 * 
	 * @param context
	 * @param gifTextView 动图刷新时需要重绘的TextView
	 * @param content
	 */
	public static SpannableStringBuilder prase(final Context context, final TextView gifTextView, String content) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
		// Matches a '[' then one or more characters other than ']' then ']', so nested brackets
		// are not treated as one token.
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE); // 定义正则表达式
		Matcher matcher = sinaPatten.matcher(content); // 操作的字符串
		while (matcher.find()) {
			// set span
			String key = matcher.group();
			try {
				// The animated asset name is cut from index 4 up to five characters before the end
				// of the token; a token shorter than 9 characters makes substring throw, which
				// lands in the catch and falls back to the static image.
				String gif = "g/" + key.substring(4, key.length() - 5) +".gif";
				InputStream is = context.getAssets().open(gif);
				spannableStringBuilder.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is,
                        new AnimatedGifDrawable.UpdateListener() {
                            @Override
                            public void update() {
                            	// postInvalidate can be called from any thread, so the frame
                            	// update can come from the drawable's own timing without touching
                            	// the UI thread directly.
                            	gifTextView.postInvalidate();
                            }
                        })), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				is.close();
			} catch (Exception e) {
				// 没有对应的动图时，改用静态图
				String filename = key.substring(1, key.length() - 1);
				try {
					InputStream is = context.getAssets().open(filename);
					spannableStringBuilder.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(is)),
							matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					is.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		return spannableStringBuilder;
	}
	
	/**
	 * 获得表情图 通过表情名字 --filename--代表表情名字,内容存放为 聊天内容 bitmap===图片的位图文件
	 * 
	 * @param filename
	 */
	public static SpannableStringBuilder getFace(Context mContext,
			String filename) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		try {
			// The span covers the whole bracketed text, so the edit field holds "[name]" while
			// showing the picture, and prase or isDeletePng can later recognize it.
			String tempText = "[" + filename + "]";
			sb.append(tempText);
			InputStream is = mContext.getAssets().open(filename);
			sb.setSpan(
					new ImageSpan(mContext, BitmapFactory.decodeStream(is)), sb.length()
							- tempText.length(), sb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}
	/**
	 * 在光标所在位置插入表情图标
	 */
	public static void insert(EditText editText, CharSequence text) {
		int start = Selection.getSelectionStart(editText.getText());
		int end = Selection.getSelectionEnd(editText.getText());
		if (start != end) {
			editText.getText().replace(start, end, "");
		}
		// Read the selection end again because removing the selected range moves the cursor to
		// where that range began.
		int index = Selection.getSelectionEnd(editText.getText());
		editText.getText().insert(index, text);
	}
	
	public static void delete(EditText editText) {
		if (editText.getText().length() != 0) {
			int selectionEnd = Selection.getSelectionEnd(editText.getText());
			int selectionStart = Selection.getSelectionStart(editText.getText());
			if (selectionEnd > 0) {
				if (selectionEnd == selectionStart) {
					if (isDeletePng(editText, selectionEnd)) {
						// A 12-character bracketed token just before the cursor is removed as one
						// face, e.g. with the cursor at 20, characters 8 to 20 are deleted
						// together.
						editText.getText().delete(selectionEnd - 12,selectionEnd);
					} else {
						editText.getText().delete(selectionEnd - 1,selectionEnd);
					}
				} else {
					editText.getText().delete(selectionStart, selectionEnd);
				}
			}
		}
	}
	
	/**
	 * Same deletion rule as delete, called from the emoji grid's delete cell.
	 */
	public static void deleteEmoji(EditText editText) {
		if (editText.getText().length() != 0) {
			int selectionEnd = Selection.getSelectionEnd(editText.getText());
			int selectionStart = Selection.getSelectionStart(editText.getText());
			if (selectionEnd > 0) {
				if (selectionEnd == selectionStart) {
					if (isDeletePng(editText, selectionEnd)) {
						editText.getText().delete(selectionEnd - 12,selectionEnd);
					} else {
						editText.getText().delete(selectionEnd - 1,selectionEnd);
					}
				} else {
					editText.getText().delete(selectionStart, selectionEnd);
				}
			}
		}
	}

	public static boolean isDeletePng(EditText editText, int cursor) {
		// Only the text before the cursor is checked, and just its last 12 characters must form
		// exactly one bracketed token; shorter text or any other length never counts as a face.
		String content = editText.getText().toString().substring(0, cursor);
		if (content.length() >= 12) {
			String st = content.substring(content.length() - 12, content.length());
			Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]",Pattern.CASE_INSENSITIVE); // 定义正则表达式
			Matcher matcher = sinaPatten.matcher(st); // 操作的字符串
			return matcher.matches();
		}
		return false;
	}
	
	/**
	 * 初始化 ViewPager 子项，表情项
	 */
	public static View viewPagerItem(final Context context, int position,List<String> staticFacesList,int size,int gvFlag,
			final EditText editText) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.face_gridview, null);
		GridView gridview = layout.findViewById(R.id.chart_face_gv);
		List<String> subList = new ArrayList<String>();
		// Each page holds size * gvFlag - 1 faces, leaving one cell for the delete icon; e.g. size
		// 7 and gvFlag 3 give 20 faces, so page 1 takes indices 20 to 40, cut to the list length.
		// position must stay below getPagerCount or the start index passes the list end.
		int count = (size * gvFlag -1 ) * (position + 1);
		subList.addAll(staticFacesList.subList((size * gvFlag -1) * (position), count > staticFacesList.size() ? staticFacesList.size() : count));
		// The delete cell is always last on the page, after the faces.
		subList.add("_del.png");
		FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList,
				context);
		gridview.setAdapter(mGvAdapter);
		gridview.setNumColumns(size);

		// 单击表情执行的操作
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, // 在光标所在位置插入表情图片
					View view, int position, long id) {
				try {
					// Expects each item view to be a LinearLayout whose second child is a TextView
					// holding the face name; a different layout raises an exception that is only
					// printed.
					LinearLayout linearLayout = (LinearLayout) view;
					TextView textView = (TextView) linearLayout.getChildAt(1);
					String png = textView.getText().toString();
					if (!png.contains("_del")) {// 如果不是删除图标
						insert(editText, getFace(context, png));
					} else {
						delete(editText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return gridview;
	}
	
	/**
	 * 初始化 ViewPager 子项，emoji
	 */
	public static View viewPagerEmojiItem(final Context context, int position,List<EmojiEntity> staticFacesList,int size,int gvFlag,
			final EditText editText) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.face_gridview, null);
		GridView gridview = layout.findViewById(R.id.chart_face_gv);
		final List<EmojiEntity> subList = new ArrayList<EmojiEntity>();
		
		// Emoji pages use every cell, with no delete cell added here; the start is clamped to the
		// list size so a page past the end yields an empty grid instead of an out-of-range
		// sublist.
		int startIndex = (size * gvFlag ) * (position);
		if(startIndex>=staticFacesList.size()){
			startIndex = staticFacesList.size();
		}
		int count = (size * gvFlag ) * (position + 1);
		subList.addAll(staticFacesList.subList(startIndex, count > staticFacesList.size() ? staticFacesList.size() : count));

		EmojiGVAdapter mGvAdapter = new EmojiGVAdapter(subList,
				context);
		gridview.setAdapter(mGvAdapter);
		gridview.setNumColumns(size);

		// 单击表情执行的操作
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, // 在光标所在位置插入表情图片
					View view, int position, long id) {
				try {
					EmojiEntity emoji = subList.get(position);
					// The delete action comes from an entry named "删除" in the loaded emoji list,
					// not from a cell appended by this method.
					if(!emoji.getName().equals("删除")){
						insert(editText, emoji.getUnicode());
					}else{
						deleteEmoji(editText);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return gridview;
	}

	/**
	 * 计算数据需要多少页
	 */
	public static int getPagerCount(int dataSize,int size, int gvFlag){
		// Pages needed for faces at size * gvFlag - 1 per page, rounded up; e.g. 45 faces, size 7,
		// gvFlag 3 give 45 / 20 = 2 remainder 5, so 3 pages.
		int pagerCount = dataSize/(size * gvFlag - 1);
		if(dataSize % (size * gvFlag - 1) != 0 ){
			pagerCount += 1;
		}
		return pagerCount;
	}
	
	/**
	 * 计算数据需要多少页
	 */
	public static int getPagerEmojiCount(int dataSize,int size, int gvFlag){
		// Same rounding up but with size * gvFlag per page; e.g. 50 emoji at 21 per page give 2
		// remainder 8, so 3 pages.
		int pagerCount = dataSize/(size * gvFlag );
		if(dataSize % (size * gvFlag) != 0 ){
			pagerCount += 1;
		}
		return pagerCount;
	}
	
	/**
	 * 初始化静态图表情
	 */
	public static List<String> initStaticFaces(Context context) {
		List<String> staticFacesList = null;
		try {
			// The list is created before reading the assets, so a failed listing returns an empty
			// list rather than null.
			staticFacesList = new ArrayList<String>();
			String[] faces = context.getAssets().list("p");
			for (int i = 0; i < faces.length; i++) {
				staticFacesList.add(faces[i]);
			}
			// "del.png" is taken out of the face list, so it never appears among the faces on a
			// page.
			staticFacesList.remove("del.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return staticFacesList;
	}
	
	/**
	 * 初始化emoji表情
	 */
	public static List<EmojiEntity> initFaces(Context context) {
		List<EmojiEntity> mFaceMapKeys = null;
		try {
			String jsonEmojiString = AppUtil.readAssetsFile(context, "EmojiList.json");
			mFaceMapKeys = JsonParseUtil.parseEmojiList(jsonEmojiString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when reading or parsing the emoji file fails, so callers must check before paging.
		return mFaceMapKeys;
	}

}
