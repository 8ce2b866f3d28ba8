/* Stand-in for the HaoRan ImageFilter library's VignetteFilter: darkens toward the corners (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class VignetteFilter implements IImageFilter {
	public Image process(Image imageIn) {
		double cx = imageIn.width / 2.0, cy = imageIn.height / 2.0;
		double max2 = cx * cx + cy * cy;
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				// f = 1 - 0.8 * (d/dmax)^2 (1 at the centre, 0.2 at the corners); out = c * f
				double f = 1 - 0.8 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max2;
				imageIn.setPixelColor(x, y, (int) (imageIn.getRComponent(x, y) * f),
						(int) (imageIn.getGComponent(x, y) * f), (int) (imageIn.getBComponent(x, y) * f));
			}
		}
		return imageIn;
	}
}
