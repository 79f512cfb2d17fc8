/*
 * Builds fifteen lookup tables, one for each imported settings type, that turn a numeric constant
 * into a small case number. Each table is sized by its type's values() length and filled by
 * storing case number k at slot constant - 1. A lookup of table[constant - 1] therefore yields k,
 * or 0 for any slot never filled. All of this runs once, during class initialization: the
 * AnimationEffect table comes from its field initializer, and the other fourteen are created
 * inside the static block, each just before its own stores. Every store sits in its own try, so a
 * constant missing from the loaded type at run time leaves only that slot at 0 and the rest carry
 * on.
 */
package com.privenex.engine.share.slide;

import com.privenex.e.a.slide.SlideSettingsManager.AnimationCategory;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirection;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirectionType;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationEffect;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationMode;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationMotionType;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationOption;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationOrder;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationRepeat;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationSpeed;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationStyle;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationTransition;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationTrigger;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationAfter;
import com.privenex.e.a.slide.SlideSettingsManager.SlideEvent;

// Switch lookup tables: each constant (1-based) maps to the index of its case.
final class AnimationSwitchMaps {
	/**
	 * Created in the field initializer rather than in the static block. Java runs static
	 * initializers in textual order, so this array already exists when the first store below runs.
	 * Its size comes from values().length, so every constant stored here must lie in 1..length. A
	 * value of 0, or one above the length, throws ArrayIndexOutOfBoundsException; no catch here
	 * handles it, so class initialization fails with ExceptionInInitializerError.
	 */
	static final int[] enumMapAnimationEffect = new int[AnimationEffect.values().length];
	/**
	 * Declared blank final, like the thirteen fields after it, so the static block must assign
	 * each of these arrays exactly once. Reading one by simple name before that assignment does
	 * not compile.
	 */
	static final int[] enumMapAnimationCategory;
	/**
	 * Final fixes only the reference, not the contents. The arrays are package-visible and
	 * mutable, so a write from any class in this package changes the mapping seen by every reader.
	 */
	static final int[] enumMapAnimationDirection;
	static final int[] enumMapAnimationOrder;
	static final int[] enumMapSlideEvent;
	static final int[] enumMapAnimationSpeed;
	static final int[] enumMapAnimationTrigger;
	static final int[] enumMapAnimationRepeat;
	static final int[] enumMapAnimationAfter;
	static final int[] enumMapAnimationMotionType;
	static final int[] enumMapAnimationOption;
	static final int[] enumMapAnimationMode;
	static final int[] enumMapAnimationStyle;
	static final int[] enumMapAnimationTransition;
	static final int[] enumMapAnimationDirectionType;

	static {
		// Case numbers are handed out in the order the stores are written, starting at 1, whatever
		// each constant's own value is. Example: if AnimationEffect.a held 5, slot 4 gets 1, and
		// reading enumMapAnimationEffect[5 - 1] returns 1.
		try {
			enumMapAnimationEffect[AnimationEffect.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		// The catch covers only NoSuchFieldError, which is raised when the AnimationEffect loaded
		// at run time has no field of that name. The slot then keeps its default 0 and the block
		// moves on to the next store. Any other error from a store, such as a bad index, is not
		// caught.
		try {
			enumMapAnimationEffect[AnimationEffect.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.g - 1] = 7;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.h - 1] = 8;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.i - 1] = 9;
		} catch (NoSuchFieldError ex) {}
		
		// After i the stores jump to r and s, and later x, y, z and A come before v and w. Case
		// numbers follow this written order, so r gets 10 and v gets 16. Moving a block renumbers
		// every case after it.
		try {
			enumMapAnimationEffect[AnimationEffect.r - 1] = 10;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.s - 1] = 11;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.x - 1] = 12;
		} catch (NoSuchFieldError ex) {}
	
		try {
			enumMapAnimationEffect[AnimationEffect.y - 1] = 13;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.z - 1] = 14;
		} catch (NoSuchFieldError ex) {}
		
		// If two of these names hold the same value, both store into one slot and the later store
		// wins. With x and v both equal to 7, slot 6 would end as 16, not 12.
		try {
			enumMapAnimationEffect[AnimationEffect.A - 1] = 15;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.v - 1] = 16;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.w - 1] = 17;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.B - 1] = 18;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.C - 1] = 19;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.D - 1] = 20;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.E - 1] = 21;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.F - 1] = 22;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.t - 1] = 23;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.u - 1] = 24;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationEffect[AnimationEffect.G - 1] = 25;
		} catch (NoSuchFieldError ex) {}
		
		// Last AnimationEffect store, giving 26 case numbers in all. If values().length is larger,
		// the slots for the extra constants stay 0. Numbering starts at 1, so 0 matches none of
		// the case numbers set here.
		try {
			enumMapAnimationEffect[AnimationEffect.H - 1] = 26;
		} catch (NoSuchFieldError ex) {}
		
		// Must come before the stores below it, because a store into this blank final before its
		// assignment does not compile. The seven category stores run in the order c, b, d, f, a,
		// e, g, so c maps to 1 and a maps to 5.
		enumMapAnimationCategory = new int[AnimationCategory.values().length];
		
		try {
			enumMapAnimationCategory[AnimationCategory.c - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationCategory[AnimationCategory.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
	
		try {
			enumMapAnimationCategory[AnimationCategory.d - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationCategory[AnimationCategory.f - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationCategory[AnimationCategory.a - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationCategory[AnimationCategory.e - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationCategory[AnimationCategory.g - 1] = 7;
		} catch (NoSuchFieldError ex) {}
		
		// Thirty-seven direction stores follow. After g the numbering moves to Q through T, taking
		// 7 to 10, and then returns to h at 11, so letter order says nothing about the case number
		// here.
		enumMapAnimationDirection = new int[AnimationDirection.values().length];
		
		try {
			enumMapAnimationDirection[AnimationDirection.b - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.c - 1] = 2;
		} catch (NoSuchFieldError ex) {}
						
		try {
			enumMapAnimationDirection[AnimationDirection.d - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.e - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.f - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.g - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.Q - 1] = 7;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.R - 1] = 8;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.S - 1] = 9;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.T - 1] = 10;
		} catch (NoSuchFieldError ex) {}
				
		try {
			enumMapAnimationDirection[AnimationDirection.h - 1] = 11;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.i - 1] = 12;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.j - 1] = 13;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.k - 1] = 14;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.l - 1] = 15;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.m - 1] = 16;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.n - 1] = 17;
		} catch (NoSuchFieldError ex) {}

		try {
			enumMapAnimationDirection[AnimationDirection.o - 1] = 18;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.p - 1] = 19;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.q - 1] = 20;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.r - 1] = 21;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.s - 1] = 22;
		} catch (NoSuchFieldError ex) {}
	
		try {
			enumMapAnimationDirection[AnimationDirection.t - 1] = 23;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.u - 1] = 24;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.v - 1] = 25;
		} catch (NoSuchFieldError ex) {}

		try {
			enumMapAnimationDirection[AnimationDirection.w - 1] = 26;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.x - 1] = 27;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.y - 1] = 28;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.G - 1] = 29;
		} catch (NoSuchFieldError ex) {}

		try {
			enumMapAnimationDirection[AnimationDirection.H - 1] = 30;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.I - 1] = 31;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.J - 1] = 32;
		} catch (NoSuchFieldError ex) {}

		try {
			enumMapAnimationDirection[AnimationDirection.K - 1] = 33;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.L - 1] = 34;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.M - 1] = 35;
		} catch (NoSuchFieldError ex) {}

		// G through M take 29 to 35. O is stored before N, so O maps to 36 and N maps to 37.
		try {
			enumMapAnimationDirection[AnimationDirection.O - 1] = 36;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirection[AnimationDirection.N - 1] = 37;
		} catch (NoSuchFieldError ex) {}
		
		// From here through AnimationStyle, each table stores its constants in plain letter order
		// from a with no gaps, so case k belongs to the k-th letter. For this table, c yields 3.
		enumMapAnimationOrder = new int[AnimationOrder.values().length];
		
		try {
			enumMapAnimationOrder[AnimationOrder.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationOrder[AnimationOrder.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationOrder[AnimationOrder.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		// Each table is sized by its own type's values(), never by its store count. SlideEvent
		// gets four stores, and any slot beyond those four stays 0.
		enumMapSlideEvent = new int[SlideEvent.values().length];
		
		try {
			enumMapSlideEvent[SlideEvent.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapSlideEvent[SlideEvent.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapSlideEvent[SlideEvent.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapSlideEvent[SlideEvent.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		// Nine speed stores fill cases 1 to 9. A lookup for constant value v reads slot v - 1, so
		// v must be at least 1, or the read throws instead of returning 0.
		enumMapAnimationSpeed = new int[AnimationSpeed.values().length];
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.g - 1] = 7;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.h - 1] = 8;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationSpeed[AnimationSpeed.i - 1] = 9;
		} catch (NoSuchFieldError ex) {}
		
		// The tables share no state. A NoSuchFieldError in one trigger store leaves only that slot
		// at 0 and never touches the other tables.
		enumMapAnimationTrigger = new int[AnimationTrigger.values().length];
		
		try {
			enumMapAnimationTrigger[AnimationTrigger.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTrigger[AnimationTrigger.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTrigger[AnimationTrigger.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTrigger[AnimationTrigger.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTrigger[AnimationTrigger.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTrigger[AnimationTrigger.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		// The repeat, after and option tables are small, with five, three and three stores.
		// Because the catch swallows a missing field, such a field shows up only as a slot that
		// silently reads 0.
		enumMapAnimationRepeat = new int[AnimationRepeat.values().length];
		
		try {
			enumMapAnimationRepeat[AnimationRepeat.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationRepeat[AnimationRepeat.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationRepeat[AnimationRepeat.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationRepeat[AnimationRepeat.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationRepeat[AnimationRepeat.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		enumMapAnimationAfter = new int[AnimationAfter.values().length];
		
		try {
			enumMapAnimationAfter[AnimationAfter.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationAfter[AnimationAfter.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationAfter[AnimationAfter.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		// Eight motion-type stores. The case numbers are fixed by the written order, so inserting
		// a store in the middle shifts the number of every later one, along with anything compared
		// against those numbers.
		enumMapAnimationMotionType = new int[AnimationMotionType.values().length];
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.g - 1] = 7;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMotionType[AnimationMotionType.h - 1] = 8;
		} catch (NoSuchFieldError ex) {}
		
		enumMapAnimationOption = new int[AnimationOption.values().length];
		
		try {
			enumMapAnimationOption[AnimationOption.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationOption[AnimationOption.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationOption[AnimationOption.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		enumMapAnimationMode = new int[AnimationMode.values().length];
		
		try {
			enumMapAnimationMode[AnimationMode.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMode[AnimationMode.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMode[AnimationMode.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMode[AnimationMode.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMode[AnimationMode.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationMode[AnimationMode.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		enumMapAnimationStyle = new int[AnimationStyle.values().length];
		
		try {
			enumMapAnimationStyle[AnimationStyle.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationStyle[AnimationStyle.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationStyle[AnimationStyle.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationStyle[AnimationStyle.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationStyle[AnimationStyle.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		// Transition stores run a to i as 1 to 9. Then k follows i directly and takes 10, so each
		// later lowercase letter gets a number one below its place in the alphabet. This holds
		// only while the stores keep this order.
		enumMapAnimationTransition = new int[AnimationTransition.values().length];
		
		try {
			enumMapAnimationTransition[AnimationTransition.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.g - 1] = 7;
		} catch (NoSuchFieldError ex) {}

		try {
			enumMapAnimationTransition[AnimationTransition.h - 1] = 8;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.i - 1] = 9;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.k - 1] = 10;
		} catch (NoSuchFieldError ex) {}
	
		try {
			enumMapAnimationTransition[AnimationTransition.l - 1] = 11;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.m - 1] = 12;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.n - 1] = 13;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.o - 1] = 14;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.p - 1] = 15;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.q - 1] = 16;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.r - 1] = 17;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.s - 1] = 18;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.t - 1] = 19;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.u - 1] = 20;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.v - 1] = 21;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.w - 1] = 22;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.x - 1] = 23;
		} catch (NoSuchFieldError ex) {}
	
		try {
			enumMapAnimationTransition[AnimationTransition.y - 1] = 24;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationTransition[AnimationTransition.z - 1] = 25;
		} catch (NoSuchFieldError ex) {}
		
		// A is the last transition store, case 26. A and a are distinct fields, so they fill
		// different slots unless their values are equal, in which case A's 26 overwrites a's 1.
		try {
			enumMapAnimationTransition[AnimationTransition.A - 1] = 26;
		} catch (NoSuchFieldError ex) {}
		
		// The longest table, with forty-three stores. Lowercase a through z take 1 to 26, and
		// uppercase A continues at 27.
		enumMapAnimationDirectionType = new int[AnimationDirectionType.values().length];
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.a - 1] = 1;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.b - 1] = 2;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.c - 1] = 3;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.d - 1] = 4;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.e - 1] = 5;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.f - 1] = 6;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.g - 1] = 7;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.h - 1] = 8;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.i - 1] = 9;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.j - 1] = 10;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.k - 1] = 11;
		} catch (NoSuchFieldError ex) {}
						
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.l - 1] = 12;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.m - 1] = 13;
		} catch (NoSuchFieldError ex) {}
			
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.n - 1] = 14;
		} catch (NoSuchFieldError ex) {}
				
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.o - 1] = 15;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.p - 1] = 16;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.q - 1] = 17;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.r - 1] = 18;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.s - 1] = 19;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.t - 1] = 20;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.u - 1] = 21;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.v - 1] = 22;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.w - 1] = 23;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.x - 1] = 24;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.y - 1] = 25;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.z - 1] = 26;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.A - 1] = 27;
		} catch (NoSuchFieldError ex) {}
	
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.B - 1] = 28;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.C - 1] = 29;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.D - 1] = 30;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.E - 1] = 31;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.F - 1] = 32;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.G - 1] = 33;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.H - 1] = 34;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.I - 1] = 35;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.J - 1] = 36;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.K - 1] = 37;
		} catch (NoSuchFieldError ex) {}
		
		// P is written between K and L, so it takes 38 and pushes L to 39 and M to 40.
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.P - 1] = 38;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.L - 1] = 39;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.M - 1] = 40;
		} catch (NoSuchFieldError ex) {}
		
		// As with the direction table, O is stored before N, so O takes 41 and N takes 42.
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.O - 1] = 41;
		} catch (NoSuchFieldError ex) {}
		
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.N - 1] = 42;
		} catch (NoSuchFieldError ex) {}
		
		// Last store of the static block, with Q at 43. Once initialization finishes, the JVM
		// never runs this block again for the same class loader, so the mappings stay as built
		// unless package code writes into the arrays.
		try {
			enumMapAnimationDirectionType[AnimationDirectionType.Q - 1] = 43;
		} catch (NoSuchFieldError ex) {}
	}
}
