package com.briralia.handshop.compose_component

/** Marks a composable whose preview is drawn on white (ui-tooling's @Preview is not in this build). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class WhiteBGPreviews
