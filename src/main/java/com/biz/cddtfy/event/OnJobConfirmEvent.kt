/*
 * Declares a class with no members, so an instance carries only its type and no data.
 */
package com.biz.cddtfy.event

class OnJobConfirmEvent
