/*
 * Lists articles from MainActivity.articleList in a vertical RecyclerView and uses the first
 * article's image, blurred, as the screen background. Glide fetches that image with no view
 * target. The listener's onResourceReady does the blur and fade-in, so a failed load leaves the
 * background unchanged. MainActivity.articleList must hold at least one entry, since index 0 is
 * read unconditionally.
 */
package selnolin.tiradaegipcio.tarotegipcio

import adapters.ArticleAdapter

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import databinding.ArticlesBinding

import utils.ImageBlur

class articles : Fragment() {

	private var _binding: ArticlesBinding? = null

	private val binding get() = _binding!!

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		_binding = ArticlesBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.titleText.setText(getString(R.string.articles))
		binding.headerIcon.setVisibility(View.GONE)
		val glide = Glide.with(requireView())
		val firstArticle = MainActivity.articleList[0]
		// Requests the image with a 150 by 300 size override; submit starts the load without
		// binding it to any view.
		glide.load(firstArticle.image).apply(RequestOptions().override(150, 300))
			.listener(object :
				RequestListener<Drawable> {
				override fun onLoadFailed(
					e: GlideException?,
					model: Any?, target: Target<Drawable>,
					isFirstResource: Boolean
				): Boolean {
					// Returning false lets Glide carry on with its own handling of the failure.
					return false
				}

				override fun onResourceReady(
					resource: Drawable, model: Any,
					target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
				): Boolean {
					// Runs when the image arrives, after onViewCreated has returned; the blurred
					// bitmap is wrapped with this fragment's resources and faded in over the
					// background.
					val bmp = ImageBlur.blur(
						activity, resource.toBitmap(), 1.0f
					)
					binding.backgroundImage.setImageDrawable(BitmapDrawable(
							resources, bmp))
					binding.backgroundImage.startAnimation(
						AnimationUtils.loadAnimation(
							requireContext(),
							R.anim.fade
						)
					)
					return false
				}
			}).submit()
		binding.recyclerView.setHasFixedSize(true)
		binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
		var adapter: ArticleAdapter? = null
		val context = context
		// With no context the adapter stays null, setAdapter receives null and the notify call is
		// skipped.
		if (context != null) {
			adapter = ArticleAdapter(
				context, activity as MainActivity, MainActivity.articleList
			)
		}
		binding.recyclerView.setAdapter(adapter)
		adapter?.notifyDataSetChanged()
	}
}
