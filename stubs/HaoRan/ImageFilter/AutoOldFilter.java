/* Stand-in for the HaoRan ImageFilter library's AutoOldFilter: an old-photo look (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class AutoOldFilter implements IImageFilter {
	public Image process(Image imageIn) {
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				double lum = .299 * imageIn.getRComponent(x, y) + .587 * imageIn.getGComponent(x, y) + .114 * imageIn.getBComponent(x, y);
				// l = 0.7*lum + 38 (contrast lowered into 38..217), then warm tint: (l+28, l+8, l-22)
				int l = (int) (0.7 * lum + 38);
				imageIn.setPixelColor(x, y, l + 28, l + 8, l - 22);
			}
		}
		return imageIn;
	}
}
