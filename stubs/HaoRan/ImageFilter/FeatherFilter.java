/* Stand-in for the HaoRan ImageFilter library's FeatherFilter: soft white edges (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class FeatherFilter implements IImageFilter {
	public Image process(Image imageIn) {
		double cx = imageIn.width / 2.0, cy = imageIn.height / 2.0;
		double max = Math.sqrt(cx * cx + cy * cy), radius = max * 0.5;
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
				// t = clamp((d - R) / (max - R), 0, 1) with R = max/2; out = c + (255 - c) * t
				double t = Math.min(1.0, Math.max(0.0, (d - radius) / (max - radius)));
				int r = imageIn.getRComponent(x, y), g = imageIn.getGComponent(x, y), b = imageIn.getBComponent(x, y);
				imageIn.setPixelColor(x, y, (int) (r + (255 - r) * t), (int) (g + (255 - g) * t), (int) (b + (255 - b) * t));
			}
		}
		return imageIn;
	}
}
