/*
 * Measures elapsed time in milliseconds with System.nanoTime and builds up per-iteration
 * statistics. getDuration stops a running timer and then resets start and stop to zero, so a
 * duration can be read only once. calcAverageTotalMinAndMax and toString both read it, and callers
 * restart through start or the Restart and Continue variants. Figures are formatted with a fixed
 * number of fraction digits, three by default.
 */
package com.hp.ov.activator.util;

import java.text.DecimalFormat;

public class PerformanceTimer {
	final DecimalFormat format = new DecimalFormat();
	String timerDescription = "";
	long startTime = 0;
	long stopTime = 0;
	/**
	 * Counts recorded iterations; its current value is stored as the 1-based iteration number for
	 * min and max.
	 */
	long averageCounter = 0;
	double total = 0.0;
	double max = 0.0;
	/**
	 * Zero doubles as "no minimum yet"; see calcAverageTotalMinAndMax.
	 */
	double min = 0.0;
	long maxInIteration = 0;
	long minInIteration = 0;
	final static int defaultPrecission = 3;
	boolean running = false;

	public PerformanceTimer() {
		this(defaultPrecission);
		start();
	}

	/**
	 * The only constructor that sets precision; the description constructors delegate here and
	 * then add their label.
	 */
	public PerformanceTimer(int precission) {
		format.setMinimumFractionDigits(precission);
		format.setMaximumFractionDigits(precission);
		start();
	}

	public PerformanceTimer(String description) {
		this(defaultPrecission);
		this.timerDescription = " (" + description + ")";
		start();
	}

	public PerformanceTimer(String description, int precission) {
		this(precission);
		this.timerDescription = " (" + description + ")";
		start();
	}

	public void start() {
		running = true;
		startTime = System.nanoTime();
	}

	public void stop() {
		stopTime = System.nanoTime();
		running = false;
	}

	public void reset() {
		startTime = 0;
		stopTime = 0;
		running = false;
	}

	public void calcAverageTotalMinAndMax() {
		double currentDuration = getDuration();
		averageCounter++;
		total += currentDuration;
		if (currentDuration > max) {
			max = currentDuration;
			maxInIteration = averageCounter;
		}
		// min == 0 marks the first iteration, and a zero-length duration leaves min at 0, so the
		// next duration replaces it.
		if (currentDuration < min || min == 0) {
			min = currentDuration;
			minInIteration = averageCounter;
		}
	}

	public void calcAverageTotalMinAndMaxAndRestart() {
		calcAverageTotalMinAndMax();
		start();
	}

	public double getDuration() {
		if (running) {
			stop();
		}
		// Nanoseconds divided by 1e6 give milliseconds, so 2,500,000 ns gives 2.5. After reset, a
		// second call without start gives 0.
		double duration = (stopTime - startTime) / 1e6;
		reset();
		return duration;
	}

	public String getFormattedDuration() {
		return format.format(getDuration()) + " ms";
	}

	/**
	 * Before any iteration this is 0.0 / 0, which gives NaN.
	 */
	public double getAverage() {
		return total / averageCounter;
	}

	public String getFormattedAverage() {
		return format.format(getAverage()) + " ms";
	}

	public double getMax() {
		return max;
	}

	public String getFormattedMax() {
		return format.format(getMax()) + " ms in iteration " + maxInIteration;
	}

	public double getMin() {
		return min;
	}

	public String getFormattedMin() {
		return format.format(getMin()) + " ms in iteration " + minInIteration;
	}

	public double getTotal() {
		return total;
	}

	public String getFormattedTotal() {
		return format.format(getTotal()) + " ms";
	}

	public long getNumberOfIteration() {
		return averageCounter;
	}

	public void print() {
		System.out.println(this.toString());
	}

	public void print(String description) {
		this.timerDescription = " (" + description + ")";
		print();
	}

	@Override
	public String toString() {
		// Reads and clears the duration, so a second call without restarting reports 0.
		return "Duration" + timerDescription + " = " + getFormattedDuration();
	}

	public void printAndContinue() {
		print();
		start();
	}

	public void printAndContinue(String description) {
		print(description);
		start();
	}
}
