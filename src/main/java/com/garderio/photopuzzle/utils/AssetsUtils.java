/*
 * Parses text config files from the app's assets into frame layouts and text overlays. The
 * constructor immediately reads text/config_g.txt and turns each line into a TextNode, loading
 * that node's font from assets. It keeps the nodes for getTextAData, which filters them against an
 * ID string. getListModeData reads a numbered frame config and groups its rectangle lines into
 * ModeData entries by icon path.
 */
package com.garderio.photopuzzle.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.garderio.photopuzzle.data.ModeData;
import com.garderio.photopuzzle.data.TextNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AssetsUtils {
	private Context context;

	/**
	 * Each line of the text config must have at least nine comma-separated fields, or parsing
	 * throws. If the asset is missing, getAssetString returns null and the split throws
	 * NullPointerException.
	 */
	public AssetsUtils(Context context) {
		this.context = context;
		ArrayListTextNode = new ArrayList<>();
		String Lines[] = getAssetString("text/config_g.txt")
				.split("\n");
		for (int i = 0; i < Lines.length; i++){
			ArrayListTextNode.add(getTextNode(Lines[i]));
		}
	}
	public ArrayList<ModeData> getListModeData(int id) {
		// For example, id 3 reads frame/config_g3.txt and prefixes every icon with frame/g3/.
		String FileName = "frame/config_g" + id + ".txt";
		String IconPre = "frame/g" + id + "/";
		return getList(getAssetString(FileName), IconPre);
	}

	/**
	 * Reads the whole asset into one String using the platform default charset. On IOException it
	 * prints the trace and returns null.
	 */
	private String getAssetString(String FileName) {
		String Result = null;
		try {
			InputStream is = context.getAssets().open(FileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			Result = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Result;
	}

	/**
	 * Each line is icon, left, top, width, height, edit flag. Lines sharing an icon add rectangles
	 * to the same ModeData, in file order, found by a linear scan of the entries built so far.
	 */
	private ArrayList<ModeData> getList(String Result, String IconPre) {
		String Lines[] = Result.split("\n");
		ArrayList<ModeData> ListModeData = new ArrayList<ModeData>();
		for (int i = 0; i < Lines.length; i++) {
			String Line[] = Lines[i].split(",");
			Boolean Has = false;
			for (int j = 0; j < ListModeData.size(); j++) {
				if (ListModeData.get(j).icon.equals(IconPre + Line[0].trim())) {
					ListModeData.get(j).list.add(getRectF(Line));
					Has = true;
					break;
				}
			}
			if (!Has) {
				ModeData ModeDataI = new ModeData();
				ModeDataI.icon = IconPre + Line[0].trim();
				ModeDataI.list.add(getRectF(Line));
				// Only the first line for an icon sets enableEdit, and only an exact "t" after
				// trimming counts as true.
				ModeDataI.enableEdit = (Line[5].trim().equals("t"));
				ListModeData.add(ModeDataI);
			}
		}
		return ListModeData;
	}

	/**
	 * Width and height become right and bottom; for example, 10,20,100,50 gives
	 * RectF(10,20,110,70). Only the last field is trimmed, so spaces in fields 1 to 3 make
	 * parseInt throw.
	 */
	private RectF getRectF(String Line[]) {
		int L, T, W, H;
		L = Integer.parseInt(Line[1]);
		T = Integer.parseInt(Line[2]);
		W = Integer.parseInt(Line[3]);
		H = Integer.parseInt(Line[4].trim());
		return new RectF(L, T, L + W, T + H);
	}

	private ArrayList<TextNode> ArrayListTextNode;

	/**
	 * Keeps every node whose icon occurs anywhere inside ID, in config-file order. Returns null
	 * rather than an empty array when nothing matches.
	 */
	public TextNode[] getTextAData(String ID) {
		ArrayList<TextNode> ListTextNode = new ArrayList<TextNode>();
		for (int i = 0; i < ArrayListTextNode.size(); i++) {
			TextNode TextNodeI = ArrayListTextNode.get(i);
			if (ID.contains(TextNodeI.icon))
				ListTextNode.add(TextNodeI);
		}
		TextNode TextNodes[] = null;
		if (ListTextNode.size() > 0) {
			TextNodes = new TextNode[ListTextNode.size()];
			for (int i = 0; i < TextNodes.length; i++) {
				TextNodes[i] = ListTextNode.get(i);
			}
		}
		return TextNodes;
	}

	/**
	 * Fields are icon, text, left, top, right, bottom, font file under font/, size and color. The
	 * text field therefore cannot contain a comma. An unparseable color makes Color.parseColor
	 * throw IllegalArgumentException.
	 */
	private TextNode getTextNode(String Line) {
		String Text[] = Line.split(",");
		TextNode TextNodeI = new TextNode();
		TextNodeI.icon = Text[0];
		TextNodeI.text = Text[1];
		TextNodeI.xlt = Integer.parseInt(Text[2]);
		TextNodeI.ylt = Integer.parseInt(Text[3]);
		TextNodeI.xrb = Integer.parseInt(Text[4]);
		TextNodeI.yrb = Integer.parseInt(Text[5]);
		TextNodeI.type = "font/" + Text[6];
		TextNodeI.typeAsset = Typeface.createFromAsset(context.getAssets(), TextNodeI.type);
		TextNodeI.size = Integer.parseInt(Text[7]);
		TextNodeI.color = Color.parseColor(Text[8].trim());
		TextNodeI.ori = 1;
		TextNodeI.rectF = new RectF(TextNodeI.xlt, TextNodeI.ylt, TextNodeI.xrb,
				TextNodeI.yrb);
		return TextNodeI;
	}
}
