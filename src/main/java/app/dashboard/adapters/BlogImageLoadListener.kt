package app.dashboard.adapters

// Resizes the blog banner image once it has loaded
class BlogImageLoadListener(private val holder: BlogBannerAdapter.BlogViewHolder) : j6.f_2.b_2 {
    /**
     * Sets the height to 0.568 × width, e.g. 1000 px gives 568.
     */
    override fun b(request: j6.f_2, result: j6.o_2) {
        with(holder) {
            binding.ivBlog.apply {
            minimumHeight = (width * 0.568).toInt()
            maxHeight = (width * 0.568).toInt()
        }
        }
    }
}
