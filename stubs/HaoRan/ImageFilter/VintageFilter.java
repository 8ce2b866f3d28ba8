/* Stand-in for the HaoRan ImageFilter library's VintageFilter: a faded warm look (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class VintageFilter implements IImageFilter {
	public Image process(Image imageIn) {
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				int r = imageIn.getRComponent(x, y), g = imageIn.getGComponent(x, y), b = imageIn.getBComponent(x, y);
				double lum = .299 * r + .587 * g + .114 * b;
				// s = 0.8c + 0.2lum (desaturate); out = (40 + 0.85*s_r, 30 + 0.85*s_g, 30 + 0.7*s_b) (lifted blacks, less blue)
				imageIn.setPixelColor(x, y, (int) (40 + 0.85 * (0.8 * r + 0.2 * lum)),
						(int) (30 + 0.85 * (0.8 * g + 0.2 * lum)), (int) (30 + 0.7 * (0.8 * b + 0.2 * lum)));
			}
		}
		return imageIn;
	}
}
