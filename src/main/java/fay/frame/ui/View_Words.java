/*
 * A read-only EditText that splits its text into sentences at , . ! ; ? marks, moves a highlighted
 * sentence forward and back, and shows a dictionary entry in a toast for the word under a touch.
 * setText(String) loads new text: it resets the score, rebuilds indexArr and sets curIndex to -1.
 * nextString and preString then move curIndex, and upDataIndex paints the sentence on the shared
 * SpannableString sp. patchSentence colours each word of the current sentence that appears in a
 * given answer and counts it in patchCorrectNum, which getPatchCorrect divides by the text length.
 */
package fay.frame.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import coco.lib.R;

import fay.frame.application.A;
import fay.frame.tools.Debug;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class View_Words extends EditText {

	/** 相邻点击句子的时间间隔 */
	private long preClickTime = 0;
	/** 记录 , . ! ; ? 位置,首尾补充-1 与文本长度	 */
	private ArrayList<Integer> indexArr = null;
	/**	当前句子索引	 */
	private int curIndex = -1;
	/**	当前句子	 */
	protected String curSentence = null;
	/**	前景色起始位置	 */
	private int start = 0;
	/**	前景色结束位置	 */
	private int end = 0;
	/**	句子	 */
	private SpannableString sp = null;
	/**	补丁正确次数	 */
	private long patchCorrectNum = 0;

	/** 音标字体 */
	private static final String fontPath = "yinbiao.ttf";
	/**
	 * One toast with a custom view, built once in init and reused for every lookup; its three
	 * TextViews are filled before each show.
	 */
	private Toast tt_yinbiaoToast = null;
	private TextView t_word = null;
	private TextView t_phonetic = null;
	private TextView t_explain = null;
	/** 上下文 */
	private Context context = null;
	/**	补丁变形列表	 */
	private static final String[] endTag = { "s,ed" };
	/**	补丁正则规则	 */
	private static final String replaceTag = "[a-zA-Z]+";//	全英文
	/** 选词时分割标记      需遍历字符串*/
	private static final String splitPart = ",.!;?";
	/** 单词分隔字符 */
	private static final String NON_WORD_CHARS = " \t,\n\r.;?!@#$%^&*()'-+~|=-";

	public View_Words(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public View_Words(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Builds the sentence bounds: -1, the index of every , . ! ; ? character, then the text
	 * length. For "Hi, you." this gives [-1, 2, 7, 8], so sentence 0 runs from 0 to 2 and sentence
	 * 1 runs from 3 to 7.
	 */
	private void createIndexArr() {
		indexArr = new ArrayList<Integer>();
		indexArr.add(-1);
		char[] ch = getText().toString().toCharArray();
		int i = 0;
		for (char c : ch) {
			if (splitPart.indexOf(c) != -1) {
				indexArr.add(i);
			}
			++i;
		}
		indexArr.add(getText().toString().length());
	}

	/**
	 * 将用户点击到的单词选出来
	 */
	private static String getWordSelect(String text, int offset) {
		// An offset outside the text returns null, which also ends the recursion below once it
		// runs past the last character.
		if (offset < 0 || offset>text.length()-1)
			return null;

		if (NON_WORD_CHARS.indexOf(text.charAt(offset)) == -1) {

			char[] charArray = text.toCharArray();

			// cursor is over a legal character
			StringBuilder sbuf = new StringBuilder();
			int min = (offset < 0 ? 0 : offset);
			int max = (offset > charArray.length - 1) ? charArray.length - 1
					: offset;
			int i = min;
			while (true) {
				if (NON_WORD_CHARS.indexOf(charArray[i]) != -1) {
					i--;
					break;

				} else {
					sbuf.append(charArray[i]);
					i--;

				}
				if (i < 0)
					break;
			}
			sbuf.reverse();

			i = max + 1;
			if (i > charArray.length - 1) {
				return sbuf.toString();
			}
			while (true) {

				if (NON_WORD_CHARS.indexOf(charArray[i]) != -1) {

					break;

				} else {
					sbuf.append(charArray[i]);
					i++;

				}
				if (i > charArray.length - 1)
					break;
			}
			return sbuf.toString();
		} else {
			// On a separator, try the next character instead, so a touch on a space picks the word
			// after it.
			return getWordSelect(text, offset + 1);
		}
	}

	/**
	 * Initialises the dictionary before any lookup, indexes whatever text the view already holds,
	 * and builds the lookup toast; the phonetic view gets the font loaded from the app assets.
	 */
	private void init() {
		A.dictionary.init();
		setGravity(Gravity.TOP);
		createIndexArr();
		sp = new SpannableString(getText().toString());
		tt_yinbiaoToast = new Toast(context);
		tt_yinbiaoToast.setDuration(Toast.LENGTH_LONG);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View yinbiao = layoutInflater.inflate(R.layout.model_dictionary, null);
		t_word = (TextView) yinbiao.findViewById(R.id.word);
		t_phonetic = (TextView) yinbiao.findViewById(R.id.phonetic);
		t_explain = (TextView) yinbiao.findViewById(R.id.explain);
		tt_yinbiaoToast.setView(yinbiao);
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		t_phonetic.setTypeface(font);
	}

	/**
	 * The last valid index is size-3, whose end is the last punctuation mark. An out-of-range
	 * curIndex is pulled back to the nearest valid one and the method returns without repainting.
	 * Otherwise the text is set to black and the span between the two bounds is turned yellow.
	 */
	private void upDataIndex() {
		if (curIndex > indexArr.size() - 3) {
			curIndex = indexArr.size() - 3;
		} else if (curIndex < 0) {
			curIndex = 0;
		} else {
			start = indexArr.get(curIndex) + 1;
			end = indexArr.get(curIndex + 1);
			curSentence = getText().toString().substring(start, end);
			sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, getText()
					.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// Passes a Spannable, so TextView's own setText runs and the reset in setText(String)
			// does not.
			setText(sp);
		}
	}

	// 获取可编辑状态
	@Override
	public boolean getDefaultEditable() {
		// Reports the text as not editable by default, so the view acts as a reader rather than an
		// input field.
		return false;
	}

	public double getPatchCorrect() {
		// Matches per character of the text, so 12 matches over 40 characters gives 0.3. Empty text
		// gives 0.
		return getText().length() == 0 ? 0 : (double) patchCorrectNum / getText().length();
	}

	/**
	 * Right after setText(String), curIndex is -1, so the first call highlights sentence 0.
	 */
	public void nextString() {
		++curIndex;
		upDataIndex();
	}

	// 屏蔽LongPress
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	}

	/**
	 * Consumes every touch event, so EditText's own cursor and selection handling never runs, and
	 * only ACTION_DOWN does a lookup. Because the down time is recorded, an up within one second
	 * of it is also swallowed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 优化点击效果
		if (System.currentTimeMillis() - preClickTime < 1000) {
			return true;
		}
		/* 记录前一次点击时间 */
		preClickTime = System.currentTimeMillis();

		int action = event.getAction();
		// Touch coordinates are shifted by scroll and padding below so that they map to positions
		// in this layout.
		Layout layout = this.getLayout();
		int line = 0;
		int off = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			// 获取触摸位置所在的行
			line = layout.getLineForVertical(getScrollY() + (int) event.getY() - getTotalPaddingTop());
			// 获取触摸位置的字符偏移
			off = layout.getOffsetForHorizontal(line, getScrollX() + (int) event.getX() - getTotalPaddingLeft());
			Editable eText = getEditableText();

			String text = eText.toString();

			// 获取到选中的字符串位置
			String word = getWordSelect(text, off);

			if (null != word) {
				// 查询词库
				String explanation = A.dictionary.getExplian(word);
				if (explanation == null) {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				} else {
					String phonetic = null;
					// The phonetic is the text from the first '[' through the last ']'. With no
					// brackets, substring throws, phonetic stays null, and the phonetic view is
					// cleared.
					try {
						phonetic = explanation.substring(explanation.indexOf('['),
								explanation.lastIndexOf(']') + 1);
						// For "run [ran] v. move", the phonetic is "[ran]", the explanation
						// becomes "run  v. move", and the phonetic shown is "ran".
						explanation = explanation.replace(phonetic, "");
						phonetic = phonetic.replace("[", "").replace("]", "");
					} catch (Exception e) {
						Debug.out("no phonetic");
					}
					t_word.setText("\u9357\u66e1\u761d: " + word);
					t_explain.setText("\u7459\uff49\u5674: " + explanation);
					if (phonetic != null) {
						t_phonetic.setText("\u95ca\u866b\u7223: " + phonetic);
					} else {
						t_phonetic.setText("");
					}
					tt_yinbiaoToast.show();
					// Puts the cursor at the touched offset.
					Selection.setSelection(eText, off);
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}

	public void patchSentence(String sentence) {
		patchSentence(sentence, Color.RED);
	}

	/**
	 * Lowercases the trimmed answer and each letter run of the current sentence, then counts and
	 * colours every run found anywhere in the answer as a substring, so "run" also matches
	 * "running". A run not found as it is gets each endTag entry appended whole and tried again.
	 * For curSentence "The cat sat" and the answer "the cat", "the" and "cat" add 2, and "sat"
	 * stays uncoloured.
	 */
	public void patchSentence(String sentence, int color) {
		Debug.out(sentence);
		// There is nothing to compare until setText(String) or upDataIndex has set curSentence.
		if (curSentence == null) {
			return;
		}
		if (sentence == null) {
			return;
		}
		if (sentence.trim().length() < 1) {
			return;
		}
		sentence = sentence.trim();
		sentence = sentence.toLowerCase();
		String cur = curSentence.toLowerCase();
		/* 正则表达式 ，匹配目标字符串 */
		Pattern p = Pattern.compile(replaceTag);
		/* 用于接收结果 */
		ArrayList<String> replaceArr = new ArrayList<String>();

		Matcher m = p.matcher(cur);
		/* 匹配成功1次或多次 */
		while (m.find()) {
			replaceArr.add(m.group());

		}
		// The sentence is looked for from its own start, so a repeated one is coloured in place. A
		// sentence not found gives 0.
		int top = getText().toString().indexOf(curSentence, start);
		if (top == -1)
			top = 0;

		for (String partString : replaceArr) {
			partString = partString.trim();
			// 单词无变形 无可直接判定
			if (sentence.indexOf(partString) == -1) {
				for (String tag : endTag) {
					// 加上变形后可判定通过则加上变形
					if (sentence.indexOf(partString + tag) != -1) {
						partString += tag;
						break;
					}
				}
			}

			if (sentence.indexOf(partString) != -1) {
				++patchCorrectNum;
				// The span covers the first occurrence of the word in the sentence, shifted by
				// top, so a repeated word colours only its first copy.
				sp.setSpan(new ForegroundColorSpan(color),
						top + cur.indexOf(partString), top
								+ cur.indexOf(partString) + partString.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				setText(sp);
			}
		}
	}

	public void preString() {
		--curIndex;
		upDataIndex();
	}

	/**
	 * Overloads rather than overrides TextView.setText(CharSequence). It resets the score, makes
	 * the whole text the current sentence, gives sp a fresh copy with no spans, and sets curIndex
	 * to -1.
	 */
	public void setText(String text) {
		patchCorrectNum = 0;
		curSentence = text;
		sp = new SpannableString(curSentence);
		super.setText(curSentence);
		// Must follow super.setText, since createIndexArr reads getText().
		createIndexArr();
		curIndex = -1;
	}

}
