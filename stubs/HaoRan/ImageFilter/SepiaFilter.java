/* Stand-in for the HaoRan ImageFilter library's SepiaFilter: the standard sepia matrix (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class SepiaFilter implements IImageFilter {
	public Image process(Image imageIn) {
		for (int y = 0; y < imageIn.height; y++) {
			for (int x = 0; x < imageIn.width; x++) {
				int r = imageIn.getRComponent(x, y), g = imageIn.getGComponent(x, y), b = imageIn.getBComponent(x, y);
				// r' = .393r+.769g+.189b, g' = .349r+.686g+.168b, b' = .272r+.534g+.131b (clamped by setPixelColor)
				imageIn.setPixelColor(x, y, (int) (.393 * r + .769 * g + .189 * b),
						(int) (.349 * r + .686 * g + .168 * b), (int) (.272 * r + .534 * g + .131 * b));
			}
		}
		return imageIn;
	}
}
