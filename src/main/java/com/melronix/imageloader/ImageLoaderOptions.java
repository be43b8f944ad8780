/*
 * Carries load settings for JfzImageView, assembled through the nested Builder. Any option left
 * unset stays -1, which JfzImageView reads as "not given".
 */
package com.melronix.imageloader;

public class ImageLoaderOptions {
	/**
	 * imageType value that makes JfzImageView apply a CircleTransform.
	 */
	public static final int IMAGE_CIRCLE = 0X01;
	
	public Object obj;
	public int placeHolder;
	public int imageType;
	public int width;
	public int height;


	private ImageLoaderOptions(Builder builder){
		this.obj = builder.obj;
		this.placeHolder = builder.placeHolder;
		this.imageType = builder.imageType;
		this.width = builder.width;
		this.height = builder.height;
	}

	public static final class Builder {
		private Object obj;
		private int placeHolder = -1;
		private int imageType = -1;
		/**
		 * Width and height are in dp and are applied only when both differ from -1.
		 */
		private int width = -1;
		private int height = -1;

		public Builder setLoadObj(Object obj) {
			this.obj = obj;
			return this;
		}

		public Builder setPlaceHolder(int placeHolder) {
			this.placeHolder = placeHolder;
			return this;
		}

		public Builder setImageType(int imageType) {
			this.imageType = imageType;
			return this;
		}

		public Builder setImageSize(int width, int height){
			this.width = width;
			this.height = height;
			return this;
		}

		public ImageLoaderOptions build() {
			return new ImageLoaderOptions(this);
		}

	}
}
