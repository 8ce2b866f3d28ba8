/* Stand-in for the HaoRan ImageFilter library's LightFilter: radial brightening from the centre (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class LightFilter implements IImageFilter {
	public Image process(Image imageIn) {
		double cx = imageIn.width / 2.0, cy = imageIn.height / 2.0;
		double radius = Math.max(1.0, Math.min(cx, cy));
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
				// add = 128 * (1 - d/R) inside R = min(w,h)/2, 0 outside; out = c + add
				int add = d < radius ? (int) (128 * (1 - d / radius)) : 0;
				imageIn.setPixelColor(x, y, imageIn.getRComponent(x, y) + add,
						imageIn.getGComponent(x, y) + add, imageIn.getBComponent(x, y) + add);
			}
		}
		return imageIn;
	}
}
