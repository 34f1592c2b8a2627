/*
 * Reads the device magnetometer and reports each reading to a callback as whole-number x, y and z
 * components plus their magnitude. startListening registers this object with the SensorManager at
 * normal delay, and stopListening unregisters it. onSensorChanged builds the MagneticField. The
 * companion normalize maps a strength onto the scale AudioPlayer uses for speed and volume.
 */
package app.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import kotlin.math.sqrt

class MagneticFieldSensor(context: Context, private val callback: (MagneticField) -> Unit) :
    SensorEventListener {
    companion object {
        // Maps a field strength of 100 and above onto a value from 0 upward
        fun normalize(value: Float): Float {
            // Examples: 100 or below gives 0, 550 gives 0.5, and 1000 gives 1.
            return ((value - 100) / 900).coerceAtLeast(0f)
        }
    }

    data class MagneticField(val x: Int, val y: Int, val z: Int, val magnitude: Int)

    private val tag: String = MagneticFieldSensor::class.java.simpleName

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    /**
     * False when the device has no magnetometer, in which case startListening registers nothing.
     */
    val isAvailable: Boolean get() = sensor != null

    fun startListening() {
        sensor?.let {
            sensorManager.registerListener(
                this,
                it,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    fun stopListening() {
        sensorManager.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        Log.d(tag, "Accuracy : $accuracy")
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            it.sensor?.let { sn ->
                if (sn.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    val values = it.values
                    val x = values[0]
                    val y = values[1]
                    val z = values[2]
                    // The magnitude uses the float components before toInt truncates them, so
                    // x=30.9, y=40.9, z=0 gives about 51.26, reported as 51, while the parts are
                    // reported as 30 and 40.
                    val magnitude = sqrt((x * x + y * y + z * z).toDouble())

                    callback.invoke(MagneticField(x.toInt(), y.toInt(), z.toInt(), magnitude.toInt()))
                }
            }
        }
    }
}
