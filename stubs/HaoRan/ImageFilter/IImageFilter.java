/* Stand-in for the HaoRan ImageFilter library's IImageFilter: the filter interface (small working replacement written for this project). */
package HaoRan.ImageFilter;

public interface IImageFilter {
	/** Filters imageIn's working buffer in place and returns it. */
	Image process(Image imageIn);
}
