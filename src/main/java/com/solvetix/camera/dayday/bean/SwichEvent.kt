/*
 * Empty marker class with no state; only its type carries meaning.
 */
package com.solvetix.camera.dayday.bean

class SwichEvent
