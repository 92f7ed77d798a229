// Small replacement for the PlaceHolderView library, written for this app: only what the app uses.
package com.mindorks.placeholderview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose items are plain objects annotated with {@link Layout}, {@code @View},
 * {@link Resolve} and {@link Click}. Each item gets its own view, bound once.
 */
public class PlaceHolderView extends RecyclerView {

  private ItemAdapter itemAdapter;

  public PlaceHolderView(Context context) {
    super(context);
    init();
  }

  public PlaceHolderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    itemAdapter = new ItemAdapter();
    setAdapter(itemAdapter);
  }

  /** Appends an annotated item object and shows it. */
  public void addView(Object item) {
    itemAdapter.add(item);
  }

  /** Removes all items, then the child views. */
  @Override
  public void removeAllViews() {
    if (itemAdapter != null) {
      itemAdapter.clear();
    }
    super.removeAllViews();
  }

  /** Holds the items; every item has its own view type, so its views are never given to another. */
  private static final class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

    private final List<Object> items = new ArrayList<>();
    private final List<Integer> viewTypes = new ArrayList<>();
    private int nextViewType;

    void add(Object item) {
      items.add(item);
      // Each added item gets a new view type, so its view is never recycled for another item, as
      // if every item class carried @NonReusable; the library itself reuses views across items of
      // the same class unless that annotation is present.
      viewTypes.add(nextViewType++);
      notifyItemInserted(items.size() - 1);
    }

    void clear() {
      items.clear();
      viewTypes.clear();
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      return viewTypes.get(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Object item = items.get(viewTypes.indexOf(viewType));
      Layout layout = item.getClass().getAnnotation(Layout.class);
      if (layout == null) {
        throw new IllegalArgumentException(
            item.getClass().getName() + " has no @Layout annotation");
      }
      View itemView =
          LayoutInflater.from(parent.getContext()).inflate(layout.value(), parent, false);
      return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
      Object item = items.get(position);
      if (holder.item != item) {
        holder.item = item;
        bind(item, holder.itemView);
      }
    }
  }

  private static final class ItemHolder extends RecyclerView.ViewHolder {
    Object item;

    ItemHolder(View itemView) {
      super(itemView);
    }
  }

  /** Assigns the @View fields, calls the @Resolve methods and wires the @Click methods. */
  private static void bind(final Object item, View itemView) {
    for (Class<?> type = item.getClass(); type != null && type != Object.class;
        type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        com.mindorks.placeholderview.annotations.View viewAnnotation =
            field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
        if (viewAnnotation != null) {
          try {
            field.setAccessible(true);
            field.set(item, itemView.findViewById(viewAnnotation.value()));
          } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException("Cannot set @View field " + field, e);
          }
        }
      }
    }
    for (Class<?> type = item.getClass(); type != null && type != Object.class;
        type = type.getSuperclass()) {
      for (Method method : type.getDeclaredMethods()) {
        if (method.isAnnotationPresent(Resolve.class)) {
          invoke(item, method);
        }
      }
    }
    for (Class<?> type = item.getClass(); type != null && type != Object.class;
        type = type.getSuperclass()) {
      for (final Method method : type.getDeclaredMethods()) {
        Click click = method.getAnnotation(Click.class);
        if (click == null) {
          continue;
        }
        View target = itemView.findViewById(click.value());
        if (target == null) {
          throw new IllegalStateException(
              "@Click view id " + click.value() + " not found for " + method);
        }
        target.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            invoke(item, method);
          }
        });
      }
    }
  }

  /** Calls a no-argument method; a RuntimeException or Error it throws is passed on unchanged. */
  private static void invoke(Object item, Method method) {
    try {
      method.setAccessible(true);
      method.invoke(item);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new RuntimeException("Error in " + method, cause);
    } catch (IllegalAccessException | IllegalArgumentException e) {
      throw new RuntimeException("Cannot call " + method, e);
    }
  }
}
