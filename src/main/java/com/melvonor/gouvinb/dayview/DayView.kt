/*
 * Builds a scrollable one-day timetable: a column of hour labels sits beside a RelativeLayout that
 * holds hour and half-hour line rows, an optional now line and event views placed by time. The
 * constructor loads defaults through setAttrs and then builds one row for each hour from startHour
 * to endHour. A caller sets layoutEvent, may call setDateReference, and then calls setEvents.
 * setEvents removes the old event views, sorts the events, splits overlapping ones into
 * side-by-side columns and rebuilds the now line. Length fields hold dp values, which are
 * converted to pixels where views are sized or placed.
 */
package com.melvonor.gouvinb.dayview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "DayView"
    }

    /**
     * The last row built, inclusive; with the defaults of 0 and 24 there are 25 rows, and the 24
     * row is labelled "0".
     */
    var endHour : Int = 0
    var startHour : Int = 0
    var isShowNowLine : Boolean = false
    /**
     * Used only when it contains "%1$d"; for example "%1$d h" gives "9 h". Any other value falls
     * back to the bare number.
     */
    var formatHour: String? = null

    /**
     * Read once when the view is created; setEvents does not refresh it, so the now line stays at
     * that time unless this field is reassigned.
     */
    @Transient
    var now: Calendar = Calendar.getInstance(Locale.getDefault())
    /**
     * Replaced by setDateReference; the day-of-year checks in setEvents, getEventHeight,
     * getEventTopOffset and scrollToTime all compare against it.
     */
    @Transient
    var dateReference : Calendar = Calendar.getInstance(Locale.getDefault())
    /**
     * Layout resource inflated for each event; it must contain views with ids title, link_visio
     * and content, and setAttrs leaves it at 0.
     */
    var layoutEvent : Int = 0
    @Transient
    var dayViewEvents : Collection<DayViewEvent> = emptyList()
    @Transient
    var eventsLayout : RelativeLayout? = null
    @Transient
    var onCellClickListener: View.OnClickListener? = null
    /**
     * Holds the clickable state that isClickable and setClickable use in place of the View flag;
     * the superclass setter is never called.
     */
    @Transient
    private var clickableBool: Boolean = false

    override fun isClickable(): Boolean {
        return clickableBool
    }

    override fun setClickable(clickable: Boolean) {
        clickableBool = clickable
    }

    var drawableHour : Int = 0
    var drawableHalf : Int = 0

    var colorNowLine : Int = 0
    /**
     * Each dp-backed setter takes pixels and stores dp. At density 2, setAttrs passes toPx(2f) =
     * 4, which stores 2, and toPx later gives 4 px back.
     */
    var sizeNowLine : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    @Transient
    var nowLineView: View? = null

    var colorTextHour : Int = 0
    var sizeTextHour : Float = 0f
    /**
     * Height of one hour row in dp; every vertical offset, event height and scroll position is a
     * multiple or fraction of it.
     */
    var heightHourPart : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingStartHour : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingEndHour : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    /**
     * Forwards the raw pixel value to the start and end setters, which convert it themselves, so
     * all three fields end up in dp.
     */
    var paddingHour : Float = 0f
        set(value) {
            field = this.toDp(context, value)
            paddingStartHour = value
            paddingEndHour = value
        }

    var colorTextEventTitle : Int = 0
    var sizeTextEventTitle : Float = 0f
    var paddingTopEventTitle : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingBottomEventTitle : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingStartEventTitle : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingEndEventTitle : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingEventTitle : Float = 0f
        set(value) {
            field = this.toDp(context, value)
            paddingStartEventTitle = value
            paddingTopEventTitle = value
            paddingEndEventTitle = value
            paddingBottomEventTitle = value
        }

    var colorTextEventContent : Int = 0
    var sizeTextEventContent : Float = 0f
    var paddingTopEventContent : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingBottomEventContent : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingStartEventContent : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingEndEventContent : Float = 0f
        set(value) {
            field = this.toDp(context, value)
        }
    var paddingEventContent : Float = 0f
        set(value) {
            field = this.toDp(context, value)
            paddingStartEventContent = value
            paddingTopEventContent = value
            paddingEndEventContent = value
            paddingBottomEventContent = value
        }
    init {

        // Has to run before the rows are built, because the loop below reads startHour, endHour,
        // heightHourPart and the hour colours.
        this.setAttrs(attrs)



        // Initializing linear layout for inserting events by code and set layout scroll view
        val parentLayoutInside = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }

        // Initializing linear layout for hour labels
        val layoutPartHours = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
        }

        // Initializing relative layout for events
        eventsLayout = RelativeLayout(context)

        // Initializing linear layout for hour lines
        val hoursLayout = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
        }

        //Variable for cycle for
        var h = startHour
        var hourStr : String
        val maxH = endHour

        // The loop is inclusive of endHour, so the label column and the line column each get
        // endHour - startHour + 1 rows of the same height.
        while (h <= maxH) {

            // Init TextView
            val hour = AppCompatTextView(context)
            hour.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                this@DayView.toPx(context, heightHourPart).toInt()
            )

            // Setting hours text with or without format
            hourStr = when {
                // Hour 24 is shown as 0, so a full day ends with a midnight label.
                formatHour?.contains("%1\$d") == true -> String.format(formatHour!!, if (h != 24) h else 0)
                else -> if (h != 24) h.toString() else "0"
            }

            hour.text = hourStr
            hour.textSize = sizeTextHour
            hour.setTextColor(colorTextHour)
            hour.setPaddingRelative(
                this@DayView.toPx(context, paddingStartHour).toInt(),
                0,
                this@DayView.toPx(context, paddingEndHour).toInt(),
                0
            )
            // The label text is centred in its row, so the hour mark is half a row below the row's
            // top; the offset helpers add heightHourPart / 2 for this reason.
            hour.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            layoutPartHours.addView(hour)

            // Inserting two lines linear layout
            val layoutPartLines = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.hour,
                this,
                false
            ) as LinearLayoutCompat


            // Each inflated row carries two parts, hour and half, whose backgrounds come from
            // drawableHour and drawableHalf.
            layoutPartLines.findViewById<View>(R.id.hour).background = ContextCompat.getDrawable(context, drawableHour)
            layoutPartLines.findViewById<View>(R.id.half).background = ContextCompat.getDrawable(context, drawableHalf)

            val params = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                this@DayView.toPx(context, heightHourPart).toInt()
            )

            hoursLayout.addView(layoutPartLines, params)

            h += 1
        }

        parentLayoutInside.addView(layoutPartHours)
        // The line rows are the first child of eventsLayout; event views and the now line are
        // added later and float over them through their margins.
        eventsLayout!!.addView(hoursLayout)


        // Inserting now line
        if (isShowNowLine && endHour > now.get(Calendar.HOUR_OF_DAY)) {

            // The constructor checks only the hour against endHour, not the day; setEvents also
            // requires now to fall on the dateReference day.
            nowLineView = View(context)
            nowLineView?.setBackgroundColor(colorNowLine)
            // Raised just above the default card elevation, so the line draws over event views
            // that are cards.
            nowLineView?.elevation = resources.getDimension(R.dimen.cardview_default_elevation) + 0.1f
            // addView throws IllegalStateException when the view already has a parent; that case
            // is caught and only printed.
            try {
                val p = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this@DayView.toPx(context, sizeNowLine).toInt()
                )
                // Example with heightHourPart 60 and startHour 0: at 10:30 the offset is 600 + 30
                // + 30 = 660 dp, which is then converted to pixels.
                p.topMargin = this@DayView.toPx(context, getEventTopOffsetMin(now)).toInt()
                eventsLayout!!.addView(nowLineView, p)
            } catch (e: IllegalStateException){
                e.printStackTrace()
            }

        }

        // Adding events layout next to hour labels
        parentLayoutInside.addView(eventsLayout)
        // The horizontal row, with labels on the left and eventsLayout on the right, becomes the
        // single child that this scroll view allows.
        addView(parentLayoutInside)
        setWillNotDraw(false)
    }

    /**
     * The setters use this to store dp, and toPx reverses it when values are applied to views.
     */
    private fun toDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

    private fun toPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * No styleable is declared for this view, so attrs is not read: the settings get their
     * defaults, a whole day of 60dp hours with grey lines and a red now line.
     */
    private fun setAttrs(attrs: AttributeSet?) {
        startHour = 0
        endHour = 24
        // Passed in pixels so that the dp-storing setter keeps 60; the same holds for paddingHour
        // and sizeNowLine below.
        heightHourPart = toPx(context, 60f)
        paddingHour = toPx(context, 8f)
        sizeTextHour = 12f
        colorTextHour = Color.GRAY
        drawableHour = android.R.color.darker_gray
        drawableHalf = android.R.color.darker_gray
        isShowNowLine = true
        colorNowLine = Color.RED
        sizeNowLine = toPx(context, 2f)
    }

    /**
     * Method for setting position now line by minutes
     */
    private fun getEventTopOffsetMin(calendar: Calendar) : Float {
        // The result is hour * h + minute * h / 60 + h / 2 - startHour * h in dp. The half row
        // matches the centred label, and the startHour term shifts everything up when the day
        // starts later.
        return (calendar.get(
            Calendar.HOUR_OF_DAY) * heightHourPart + calendar.get(
            Calendar.MINUTE) * (heightHourPart) / 60
                + heightHourPart / 2) - (heightHourPart * startHour)
    }

    /**
     * Null input and null entries are dropped, so passing null clears all events but still redraws
     * the now line.
     */
    fun setEvents(dayViewEventList : Collection<DayViewEvent?>?) {

        // Removing previous event views
        var i = 0
        // Only children tagged with a DayViewEvent are removed, so the line rows and the now line
        // stay. After a removal, i is stepped back because the later children shift down one
        // index.
        while (i < eventsLayout!!.childCount) {
            if (eventsLayout!!.getChildAt(i).tag as? DayViewEvent != null) {
                eventsLayout!!.removeView(eventsLayout!!.getChildAt(i))
                i--
            }
            i++
        }

        // Sorting by start date, then by end date
        dayViewEvents = (dayViewEventList ?: emptyList()).filterNotNull().sortedWith { dayViewEvent1, dayViewEvent2 ->
            val compareDateStart = dayViewEvent1.dateStart.timeInMillis.compareTo(dayViewEvent2.dateStart.timeInMillis)
            // Events that start at the same moment are ordered by end time; drawEvents and the
            // column packing depend on this start order.
            when {
                compareDateStart == 0 -> dayViewEvent1.dateEnd.timeInMillis.compareTo(dayViewEvent2.dateEnd.timeInMillis)
                else -> compareDateStart
            }
        }

        // Set events
        drawEvents(dayViewEvents)

        // Refresh now line
        eventsLayout!!.removeView(nowLineView)
        // Here the now line is shown only when now falls on the same day of year as dateReference;
        // the year is not compared.
        if (isShowNowLine && endHour > now.get(Calendar.HOUR_OF_DAY) && now.get(Calendar.DAY_OF_YEAR) == dateReference.get(Calendar.DAY_OF_YEAR)) {

            nowLineView = View(context)
            nowLineView?.setBackgroundColor(colorNowLine)
            nowLineView?.elevation = resources.getDimension(R.dimen.cardview_default_elevation) + 0.1f

            try {
                val p = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.toPx(context, sizeNowLine).toInt()
                )
                p.topMargin = this.toPx(context, getEventTopOffsetMin(now)).toInt()
                eventsLayout!!.addView(nowLineView, p)
            } catch (e: IllegalStateException){
                e.printStackTrace()
            }

        }

    }

    /**
     * Each event joins the first group that has any member it collides with, or else starts a new
     * group. A group is never merged with another, even if a later event overlaps both.
     */
    private fun drawEvents(dayViewEvents : Collection<DayViewEvent>){

        val groups = arrayListOf<MutableList<DayViewEvent>>()
        dayViewEvents.forEach { event ->

            var collided = false
            for (group in groups) {
                for (it in group) {
                    if (isEventsCollide(it, event)) {
                        collided = true
                        group.add(event)
                        break
                    }
                }

                if (collided) break
            }

            // Skips making a new group for an event that has already joined one.
            if (collided) { return@forEach }

            groups.add(arrayListOf(event))
        }

        // Each group is laid out on its own, so its column count sets the width of only its own
        // events.
        groups.forEach {
            expandEventsToMaxWidth(it)
        }
    }

    private fun isEventsCollide(event1: DayViewEvent, event2: DayViewEvent): Boolean {

        // Events shorter than 30 minutes are treated as lasting 30 minutes, to match the minimum
        // height that getEventHeight draws.
        var end1 = if(event1.dateEnd.timeInMillis - event1.dateStart.timeInMillis >= 1800000L) event1.dateEnd.timeInMillis else
            event1.dateStart.timeInMillis + TimeUnit.MINUTES.toMillis(30)


        val end2 = if(event2.dateEnd.timeInMillis - event2.dateStart.timeInMillis >= 1800000L) event2.dateEnd.timeInMillis else
            event2.dateStart.timeInMillis + TimeUnit.MINUTES.toMillis(30)

        // The ends are exclusive: 10:00–11:00 and 11:00–12:00 do not collide. A 10:00–10:10 event
        // is stretched to 10:30, so it does collide with one starting at 10:20.
        return event1.dateStart.timeInMillis < end2 && end1 > event2.dateStart.timeInMillis
    }

    /**
     * this method for set events in calendar
     */
    private fun expandEventsToMaxWidth(collisionGroup: MutableList<DayViewEvent>){

        // The list starts with one empty column, so the first event always lands in column 0.
        val columns: MutableList<MutableList<DayViewEvent>> = arrayListOf()
        columns.add(arrayListOf())
        collisionGroup.forEach { event ->
            var placed = false
            for (it in columns) {
                // Only the first column is ever empty, and only for the first event, since every
                // new column is created holding an event.
                if (it.isEmpty()) {
                    it.add(event)
                    placed = true;
                } else if (!isEventsCollide(event, it[it.size - 1])){
                    it.add(event)
                    placed = true
                    break
                }
            }

            // An event that clashes with the last event of every column opens a new column, which
            // widens every event in this group.
            if (placed) { return@forEach }

            val newCol = arrayListOf<DayViewEvent>()
            newCol.add(event)
            columns.add(newCol)
        }

        // time to set events
        var maxRowCount = 0
        for(col in columns) {
            maxRowCount = maxOf(col.size, maxRowCount)
        }

        // Goes through row by row, and each column is checked for having a row i, so columns of
        // different lengths are handled.
        for(i in 0..maxRowCount) {
            for((colIndex, col) in columns.withIndex()) {
                if (col.size >= i + 1) {
                    val event = col[i]
                    // The context must be an Activity here, or this cast throws.
                    val eventView = (context as Activity).layoutInflater.inflate(layoutEvent, this, false)

                    // Set background color
                    if (event.backgroundColor.isNotEmpty()) {
                        // Card views take the parsed colour through setCardBackgroundColor and
                        // other views through setBackgroundColor. A colour string that fails to
                        // parse is logged, and the layout's own background stays.
                        when (eventView) {
                            is CardView -> {
                                try {
                                    eventView.setCardBackgroundColor(Color.parseColor(event.backgroundColor))
                                    Color.parseColor(event.backgroundColor)
                                } catch (e: IllegalArgumentException) {
                                    Log.e(TAG, "expandEventsToMaxWidth: ${e.message}")
                                } catch (e: StringIndexOutOfBoundsException) {
                                    Log.e(TAG, "expandEventsToMaxWidth: ${e.message}")
                                }
                            }
                            else -> {
                                try {
                                    eventView.setBackgroundColor(Color.parseColor(event.backgroundColor))
                                } catch (e: IllegalArgumentException) {
                                    Log.e(TAG, "expandEventsToMaxWidth: ${e.message}")
                                } catch (e: StringIndexOutOfBoundsException) {
                                    Log.e(TAG, "expandEventsToMaxWidth: ${e.message}")
                                }
                            }
                        }
                    }

                    val title = eventView.findViewById<AppCompatTextView>(R.id.title)
                    title.text = event.title

                    val btnVisio = eventView.findViewById<AppCompatImageView>(R.id.link_visio)

                    // The link icon is shown only when isVisio is set; its drawable is tinted
                    // white or black according to isVisioColorInvert.
                    when (event.isVisio) {
                        true -> {
                            btnVisio.visibility = VISIBLE

                            when (event.isVisioColorInvert) {
                                true -> btnVisio.drawable.setTint(ContextCompat.getColor(context, android.R.color.white))
                                false -> btnVisio.drawable.setTint(ContextCompat.getColor(context, android.R.color.black))
                            }
                        }
                        false -> btnVisio.visibility = GONE
                    }

                    // Events longer than 30 minutes show their content; shorter ones take the
                    // compact branch below.
                    if(event.dateEnd.timeInMillis - event.dateStart.timeInMillis > TimeUnit.MINUTES.toMillis(30)){
                        val content = eventView.findViewById<AppCompatTextView>(R.id.content)

                        if (event.backgroundColor.isNotEmpty()) {
                            try {
                                val backgroundColor = Color.parseColor(event.backgroundColor)
                                // A contrast ratio of 7.0 or less between the title colour and the
                                // event colour switches both texts to black.
                                if (ColorUtils.calculateContrast(
                                        title.currentTextColor,
                                        backgroundColor
                                    ) <= 7.0
                                ) {
                                    title.setTextColor(Color.BLACK)
                                    content.setTextColor(Color.BLACK)
                                }
                            } catch (e: IllegalArgumentException) {
                                // When the string does not parse, the same contrast check is made
                                // against the view's current background, if that background is a
                                // plain ColorDrawable.
                                val background = eventView.background
                                if (background is ColorDrawable) {
                                    val bgColor = background.color
                                    if (ColorUtils.calculateContrast(title.currentTextColor, bgColor) <= 7.0) {
                                        title.setTextColor(Color.BLACK)
                                        content.setTextColor(Color.BLACK)
                                    }
                                }
                                e.printStackTrace()
                            }
                        }

                        content.text = event.content

                        // Set lines max for description fold
                        val vto = content.viewTreeObserver

                        // The listener removes itself first, so it runs once. After layout,
                        // maxLines is set to the number of whole lines that fit: a height of 90 px
                        // with a line height of 40 px gives 2.
                        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                if (content.lineHeight > 0) {
                                    content.maxLines = content.height / content.lineHeight
                                }
                            }
                        })

                    } else {
                        // Compact style for events of 30 minutes or less: a smaller single-line
                        // title with no padding, and the view's top and bottom padding halved.
                        title.textSize = 12f
                        title.setPaddingRelative(0,0,0,0)
                        title.maxLines = 1
                        when (eventView) {
                            is CardView -> eventView.setContentPadding(eventView.contentPaddingLeft, eventView.contentPaddingTop/2, eventView.contentPaddingRight, eventView.contentPaddingBottom/2)
                            else -> eventView.setPaddingRelative(eventView.paddingStart, eventView.paddingTop/2, eventView.paddingEnd, eventView.paddingBottom/2)
                        }
                    }

                    // Getting start position
                    val topMargin = this.toPx(context, getEventTopOffset(event.dateStart) - 5).toInt()

                    // Setting height
                    var height = this.toPx(context, getEventHeight(event.dateStart, event.dateEnd)).toInt()
                    // Here the height is recomputed as the space from the event's top offset down
                    // to the bottom of eventsLayout, less half an hour row.
                    if (height < 1) {
                        height = (eventsLayout!!.height - this.toPx(context, getEventTopOffset(event.dateStart))).minus(this.toPx(context, heightHourPart/2)).toInt()
                    }

                    // eventsLayout must already have been measured; if it has not, its width is 0
                    // and events get no width. For example, 900 px split over 3 columns gives 300
                    // px each, and column 2 starts at 600 px.
                    val params = RelativeLayout.LayoutParams(eventsLayout!!.width / columns.size, height)
                    params.leftMargin += params.width * colIndex
                    params.topMargin = topMargin
                    // This tag is what setEvents uses to find and remove the old event views.
                    eventView.tag = col[i]
                    // Every event view forwards its clicks to onCellClickListener, with the tagged
                    // view as the argument.
                    eventView.setOnClickListener { v -> onCellClickListener?.onClick(v) }
                    eventsLayout!!.addView(eventView, params)
                }
            }
        }
    }

    /**
     * Method for change height for event layout
     */
    internal fun getEventHeight(startTime: Calendar, endTime: Calendar): Float {
        // Start and end are clamped to the dateReference day, so an event that spans several days
        // fills only the part that is visible.
        var mStartTime = startTime
        var mEndTime = endTime

        // Only the day of year is compared. The new Calendar takes its year from the current date,
        // and its start is moved to 00:00.
        if (startTime.get(Calendar.DAY_OF_YEAR) < dateReference.get(Calendar.DAY_OF_YEAR)) {
            mStartTime = Calendar.getInstance()
            mStartTime.set(Calendar.DAY_OF_YEAR, dateReference.get(Calendar.DAY_OF_YEAR))
            mStartTime.set(Calendar.HOUR_OF_DAY, 0)
            mStartTime.set(Calendar.MINUTE, 0)
            mStartTime.set(Calendar.SECOND, 0)
            mStartTime.set(Calendar.MILLISECOND, 0)
        }

        // An end on a later day of year is clamped to 23:59:59.999 of the reference day.
        if (endTime.get(Calendar.DAY_OF_YEAR) > dateReference.get(Calendar.DAY_OF_YEAR)) {
            mEndTime = Calendar.getInstance()
            mEndTime.set(Calendar.DAY_OF_YEAR, dateReference.get(Calendar.DAY_OF_YEAR))
            mEndTime.set(Calendar.HOUR_OF_DAY, 23)
            mEndTime.set(Calendar.MINUTE, 59)
            mEndTime.set(Calendar.SECOND, 59)
            mEndTime.set(Calendar.MILLISECOND, 999)
        }

        // Standard height
        var eventHeight = (heightHourPart * (mEndTime.get(Calendar.HOUR_OF_DAY)
                - mStartTime.get(Calendar.HOUR_OF_DAY)) + (heightHourPart / 60)
                * (mEndTime.get(Calendar.MINUTE) - mStartTime.get(Calendar.MINUTE)))

        // Set min height
        val minHeight = (heightHourPart / 60) * 30
        // The height is at least half an hour row. For example, with heightHourPart 60, 9:45 to
        // 11:15 gives 60 * 2 + 1 * (15 - 45) = 90 dp, and 10:00 to 10:10 gives 10 dp, which is
        // raised to 30 dp.
        if (eventHeight <= minHeight) {
            eventHeight = minHeight
        }

        return eventHeight
    }

    /**
     * Method for change start top position for event layout
     */
    private fun getEventTopOffset(startTime: Calendar): Float {

        // A start on an earlier day of year is moved to 00:00 of the reference day, as in
        // getEventHeight.
        var mStartTime = startTime
        if (startTime.get(Calendar.DAY_OF_YEAR) < dateReference.get(Calendar.DAY_OF_YEAR)) {
            mStartTime = Calendar.getInstance()
            mStartTime.set(Calendar.DAY_OF_YEAR, dateReference.get(Calendar.DAY_OF_YEAR))
            mStartTime.set(Calendar.HOUR_OF_DAY, 0)
            mStartTime.set(Calendar.MINUTE, 0)
            mStartTime.set(Calendar.SECOND, 0)
            mStartTime.set(Calendar.MILLISECOND, 0)
        }

        // This is the now-line formula plus a fifth of half a row (6 dp at 60 dp per hour). For
        // example, 9:15 gives 540 + 15 + 30 + 6 = 591 dp; the caller subtracts 5 before
        // converting.
        return mStartTime.get(Calendar.HOUR_OF_DAY) * heightHourPart + mStartTime.get(Calendar.MINUTE) *
                (heightHourPart / 60) + heightHourPart / 2 - (startHour * heightHourPart) +
                heightHourPart / 2 / 5
    }

    /**
     * The Date is wrapped in a new Calendar. setEvents must be called after this for the day
     * checks and clamping to use the new day.
     */
    fun setDateReference(date : Date){
        val calendar = Calendar.getInstance()
        calendar.time = date
        dateReference = calendar
    }

    fun scrollToTime(time: Calendar){

        var mTime = time
        // A time on an earlier day of year scrolls to the top of the day; minutes are ignored
        // below.
        if (time.get(Calendar.DAY_OF_YEAR) < dateReference.get(Calendar.DAY_OF_YEAR)) {
            mTime = Calendar.getInstance()
            mTime.set(Calendar.DAY_OF_YEAR, dateReference.get(Calendar.DAY_OF_YEAR))
            mTime.set(Calendar.HOUR_OF_DAY, 0)
            mTime.set(Calendar.MINUTE, 0)
            mTime.set(Calendar.SECOND, 0)
            mTime.set(Calendar.MILLISECOND, 0)
        }

        // The scroll lands on the top of the hour's row: 14:40 with startHour 0 and heightHourPart
        // 60 scrolls to 840 dp.
        smoothScrollTo(0, this.toPx(context, heightHourPart * (mTime.get(Calendar.HOUR_OF_DAY) - startHour)).toInt())
    }
}
