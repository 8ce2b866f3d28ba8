package com.garderio.photopuzzle.data;

import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable layout mode: an icon name, an edit flag and rectangles. RectF is not Serializable,
 * so the list is written as its rectangles' edges.
 */
public class ModeData implements Serializable{
	public String icon = null;
	public Boolean enableEdit = false;
	public transient ArrayList<RectF> list = new ArrayList<RectF>();

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeInt(list.size());
		for (RectF r : list) {
			out.writeFloat(r.left);
			out.writeFloat(r.top);
			out.writeFloat(r.right);
			out.writeFloat(r.bottom);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		list = new ArrayList<RectF>();
		for (int i = in.readInt(); i > 0; i--) {
			list.add(new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat()));
		}
	}
}
