/*
 * Stand-in for the FlowTextView library (not served by the registries here): a TextView whose
 * setTextSize takes pixels.
 */
package uk.co.deanwild.flowtextview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

class FlowTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun setTextSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
