/* Stand-in for the HaoRan ImageFilter library's ReflectionFilter: mirrors one half onto the other (small working replacement written for this project). */
package HaoRan.ImageFilter;

public class ReflectionFilter implements IImageFilter {
	private final boolean isHorizontal;

	/** true: right half mirrors the left half; false: bottom half mirrors the top half. */
	public ReflectionFilter(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	public Image process(Image imageIn) {
		int w = imageIn.width, h = imageIn.height;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// horizontal: p(x,y) = p(w-1-x, y) for x >= w/2; vertical: p(x,y) = p(x, h-1-y) for y >= h/2
				if (isHorizontal && x >= w / 2) {
					imageIn.setPixelColor(x, y, imageIn.getPixelColor(w - 1 - x, y));
				} else if (!isHorizontal && y >= h / 2) {
					imageIn.setPixelColor(x, y, imageIn.getPixelColor(x, h - 1 - y));
				}
			}
		}
		return imageIn;
	}
}
