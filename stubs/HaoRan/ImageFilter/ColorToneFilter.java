/* Stand-in for the HaoRan ImageFilter library's ColorToneFilter: luminance-scaled colour tone mixed by a light level (small working replacement written for this project). */
package HaoRan.ImageFilter;

import android.graphics.Color;

public class ColorToneFilter implements IImageFilter {
	private final int color;
	private final int light;

	/** color: the tone (its alpha is ignored); light: 0 = original .. 255 = full tone. */
	public ColorToneFilter(int color, int light) {
		this.color = color;
		this.light = light < 0 ? 0 : (light > 255 ? 255 : light);
	}

	public Image process(Image imageIn) {
		int cr = Color.red(color), cg = Color.green(color), cb = Color.blue(color);
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				int r = imageIn.getRComponent(x, y), g = imageIn.getGComponent(x, y), b = imageIn.getBComponent(x, y);
				int lum = (299 * r + 587 * g + 114 * b) / 1000;
				// tone = c*lum/255; out = (orig*(255-light) + tone*light) / 255
				imageIn.setPixelColor(x, y, (r * (255 - light) + cr * lum / 255 * light) / 255,
						(g * (255 - light) + cg * lum / 255 * light) / 255,
						(b * (255 - light) + cb * lum / 255 * light) / 255);
			}
		}
		return imageIn;
	}
}
