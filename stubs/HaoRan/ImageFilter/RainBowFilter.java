/* Stand-in for the HaoRan ImageFilter library's RainBowFilter: a left-to-right rainbow blended over the picture (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class RainBowFilter implements IImageFilter {
	public Image process(Image imageIn) {
		int w = imageIn.width;
		int[][] rainbow = new int[w][3];
		for (int x = 0; x < w; x++) {
			// hue h = 6x/w; channel n in (5,3,1): k = (n+h) mod 6, v = 255*(1 - clamp(min(k, 4-k), 0, 1))
			double h = 6.0 * x / w;
			for (int c = 0; c < 3; c++) {
				double k = (5 - 2 * c + h) % 6;
				rainbow[x][c] = (int) (255 * (1 - Math.max(0, Math.min(1, Math.min(k, 4 - k)))));
			}
		}
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < w; x++) {
				// out = 0.7*c + 0.3*rainbow(x)
				imageIn.setPixelColor(x, y, (int) (0.7 * imageIn.getRComponent(x, y) + 0.3 * rainbow[x][0]),
						(int) (0.7 * imageIn.getGComponent(x, y) + 0.3 * rainbow[x][1]),
						(int) (0.7 * imageIn.getBComponent(x, y) + 0.3 * rainbow[x][2]));
			}
		}
		return imageIn;
	}
}
