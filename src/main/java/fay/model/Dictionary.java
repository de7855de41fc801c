/*
 * Loads the word list from assets into a map when init runs, then answers case-insensitive
 * lookups; before init, or for lines not read because of a read failure, lookups return null.
 */
package fay.model;

import android.content.Context;

import fay.frame.service.S;
import fay.frame.tools.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统字典，词库在assets的dictionary.txt中，每行为 单词|[音标] 解释
 */
public class Dictionary {
	/** 词库文件 */
	public static final String FILE_NAME = "dictionary.txt";
	private Context context;
	/** 单词(小写) -> "[音标] 解释" */
	private Map<String, String> words = new HashMap<String, String>();

	public Dictionary(Context context) {
		this.context = context;
	}

	/**
	 * 读入词库
	 */
	public void init() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_NAME), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int i = line.indexOf('|');
				// Text before the first '|' is the word; lines with no '|' or starting with it are
				// skipped, and a repeated word keeps its last line; "Apple|[x] fruit" stores
				// "apple" -> "[x] fruit".
				if (i > 0) {
					words.put(line.substring(0, i).toLowerCase(), line.substring(i + 1));
				}
			}
		} catch (IOException e) {
			Debug.out(e);
		} finally {
			S.ClearService.clear(reader);
		}
	}

	/**
	 * 查询单词，返回"[音标] 解释"，词库中没有时返回null
	 */
	public String getExplian(String word) {
		return words.get(word.toLowerCase());
	}
}
