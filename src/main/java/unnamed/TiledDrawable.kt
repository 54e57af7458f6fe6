/*
 * Draws the given drawable once into a bitmap of its intrinsic size. A shader then repeats that
 * bitmap over whatever bounds this drawable gets. Alpha and the color filter are applied through
 * the one paint.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/** Fills its bounds with copies of the given drawable, repeated as the tile mode says. */
class TiledDrawable(drawable: Drawable, tileMode: Shader.TileMode) : Drawable() {

    private val paint = Paint()

    init {
        // Bitmap.createBitmap throws for a width or height of zero or below, so the drawable needs
        // a positive intrinsic size; -1, meaning no intrinsic size, fails here.
        val tile = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // Bounds match the bitmap, so exactly one copy fills the tile.
        drawable.setBounds(0, 0, tile.width, tile.height)
        drawable.draw(Canvas(tile))
        paint.shader = BitmapShader(tile, tileMode, tileMode)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
