package com.galdarix.rrs.driver.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.rrs.driver.R;

import java.util.ArrayList;

/**
 * On-screen four-digit PIN pad built from the item_paypassword layout. The constructor inflates
 * the layout, attaches a click listener to each of eleven key images and finds four boxes. Each
 * listener acts on the PayKey constant for its key, edits the shared digits list and calls
 * refreshBoxes so each box shows one entered digit. When the list reaches four entries the joined
 * string goes to OnPasswordListener.onComplete. Callers place the public view field into their own
 * UI.
 */
public final class PayKeyboard {
    // data
    private ArrayList<String> digits = new ArrayList<String>();

    // interface
    public View view;
    private Context context;
    private TextView titleView;

    // keyboard
    private ImageView zeroButton;
    /**
     * Key images from the inflated layout; each gets a listener in the constructor tied to one
     * PayKey constant, e.g. zeroButton to PayKey.zero.
     */
    private ImageView oneButton;
    private ImageView twoButton;
    private ImageView threeButton;
    private ImageView fourButton;
    private ImageView fiveButton;
    private ImageView sexButton;
    private ImageView sevenButton;
    private ImageView eightButton;
    private ImageView nineButton;
    private ImageView delButton;

    // box
    private TextView box1;
    /**
     * With box1, the four display boxes; refreshBoxes writes list entry i into the box numbered
     * i+1 and blanks the rest.
     */
    private TextView box2;
    private TextView box3;
    private TextView box4;

    // callback
    private OnPasswordListener callback;

    /**
     * Ctor
     */
    public PayKeyboard(Context context, OnPasswordListener callback) {
        // Stored before any listener exists; listeners read it through PayKeyboard.this when a
        // click arrives, not when they are created.
        this.callback = callback;
        this.context = context;

        // interface
        view = LayoutInflater.from(context).inflate(R.layout.item_paypassword, null);

        // keyboard
        delButton = (ImageView) view.findViewById(R.id.pay_keyboard_del);
        // Each key listener repeats the same three-way branch on its PayKey constant's type, so
        // what this key does comes from PayKey.del.type and not from the button: DIGIT appends the
        // constant's value, DELETE drops the newest entry, CLEAR empties the list, and any other
        // type does nothing.
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (PayKey.del.type == PayKey.KeyType.DIGIT) {
                    // Caps entry at four digits. The list is not emptied after onComplete, so once
                    // it is full further DIGIT presses are ignored until a DELETE or CLEAR
                    // shortens it.
                    if (digits.size() < 4) {
                        digits.add(PayKey.del.value);
                        // Boxes are refreshed before the completion check, so the fourth box
                        // already shows its digit when onComplete runs.
                        refreshBoxes();

                        // True only on the press that adds the fourth digit; deleting one and
                        // typing another reaches four again and fires onComplete a second time
                        // with the new string.
                        if (digits.size() == 4) {
                            String pwd = "";
                            // Joins entries in input order, e.g. ["1","9","0","4"] becomes "1904".
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            // Called synchronously inside the click handler; the four digits stay
                            // in the list afterwards.
                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.del.type == PayKey.KeyType.DELETE) {
                    // The guard keeps remove from throwing IndexOutOfBoundsException on an empty
                    // list, so DELETE with nothing entered changes nothing.
                    if (digits.size() > 0) {
                        // Removes the newest entry, so boxes empty from the right.
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.del.type == PayKey.KeyType.CLEAR) {
                    // Drops every entry at once; refreshBoxes then blanks all four boxes.
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        zeroButton = (ImageView) view.findViewById(R.id.pay_keyboard_zero);
        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // From here each digit key copies the branch above and changes only the PayKey
                // constant it reads; for this key PayKey.zero.value is what gets appended.
                if (PayKey.zero.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.zero.value);
                        refreshBoxes();

                        // Checked after the append, so a size of four means this press filled the
                        // last box.
                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            // Same completion rule as above: reached only when this press supplies
                            // the fourth digit.
                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.zero.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        // Same guard as in the delete key's branch: with nothing to remove, the
                        // list and boxes stay as they were.
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.zero.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        oneButton = (ImageView) view.findViewById(R.id.pay_keyboard_one);
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.one; its type decides whether this key appends, deletes or clears.
                if (PayKey.one.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.one.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.one.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.one.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        twoButton = (ImageView) view.findViewById(R.id.pay_keyboard_two);
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.two for both the type check and the appended value.
                if (PayKey.two.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.two.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.two.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.two.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        threeButton = (ImageView) view.findViewById(R.id.pay_keyboard_three);
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.three; pressing it with four digits already entered leaves the list
                // unchanged.
                if (PayKey.three.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.three.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.three.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.three.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        fourButton = (ImageView) view.findViewById(R.id.pay_keyboard_four);
        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.four; as with every key, a DIGIT type is ignored once the list
                // holds four entries.
                if (PayKey.four.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.four.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.four.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.four.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        fiveButton = (ImageView) view.findViewById(R.id.pay_keyboard_five);
        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.five for both the type check and the appended value.
                if (PayKey.five.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.five.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.five.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.five.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        // sexButton is bound to R.id.pay_keyboard_sex, and its listener reads PayKey.sex.
        sexButton = (ImageView) view.findViewById(R.id.pay_keyboard_sex);
        sexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Branches on PayKey.sex.type; with DIGIT, its value fills the next empty box.
                if (PayKey.sex.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.sex.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.sex.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.sex.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        sevenButton = (ImageView) view.findViewById(R.id.pay_keyboard_seven);
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.seven; with three digits entered, a DIGIT press here completes the
                // entry and calls onComplete.
                if (PayKey.seven.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.seven.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.seven.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.seven.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        eightButton = (ImageView) view.findViewById(R.id.pay_keyboard_eight);
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.eight; a DELETE type here would remove the newest digit, whatever
                // it was.
                if (PayKey.eight.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.eight.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.eight.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.eight.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });
        nineButton = (ImageView) view.findViewById(R.id.pay_keyboard_nine);
        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads PayKey.nine, the last key wired up before the boxes are looked up.
                if (PayKey.nine.type == PayKey.KeyType.DIGIT) {
                    if (digits.size() < 4) {
                        digits.add(PayKey.nine.value);
                        refreshBoxes();

                        if (digits.size() == 4) {
                            String pwd = "";
                            for (int i = 0; i < digits.size(); i++)
                                pwd += digits.get(i);

                            PayKeyboard.this.callback.onComplete(pwd);
                        }
                    }
                } else if (PayKey.nine.type == PayKey.KeyType.DELETE) {
                    if (digits.size() > 0) {
                        digits.remove(digits.size() - 1);
                        refreshBoxes();
                    }
                } else if (PayKey.nine.type == PayKey.KeyType.CLEAR) {
                    digits.clear();
                    refreshBoxes();
                }
            }
        });

        // 4 box
        box1 = (TextView) view.findViewById(R.id.pay_box1);
        // Boxes are found after every listener is attached; the listeners only call refreshBoxes
        // when a click arrives, after the constructor has returned, so the boxes are set by then.
        box2 = (TextView) view.findViewById(R.id.pay_box2);
        box3 = (TextView) view.findViewById(R.id.pay_box3);
        box4 = (TextView) view.findViewById(R.id.pay_box4);

        // title
        titleView = (TextView) view.findViewById(R.id.pay_title);
    }

    /**
     * Refresh boxes
     */
    private void refreshBoxes() {
        // Shows each entry in its box by position and blanks the boxes past the list's end, e.g.
        // entries ["3","7"] put 3 in box1 and 7 in box2 and clear box3 and box4.
        if (digits.size() == 0) {
            box1.setText("");
            box2.setText("");
            box3.setText("");
            box4.setText("");
        } else if (digits.size() == 1) {
            box1.setText(digits.get(0));
            box2.setText("");
            box3.setText("");
            box4.setText("");
        } else if (digits.size() == 2) {
            box1.setText(digits.get(0));
            box2.setText(digits.get(1));
            box3.setText("");
            box4.setText("");
        } else if (digits.size() == 3) {
            box1.setText(digits.get(0));
            box2.setText(digits.get(1));
            box3.setText(digits.get(2));
            box4.setText("");
        } else if (digits.size() == 4) {
            box1.setText(digits.get(0));
            box2.setText(digits.get(1));
            box3.setText(digits.get(2));
            box4.setText(digits.get(3));
        }
    }

    /**
     * 回调
     */
    public interface OnPasswordListener {
        /**
         * Receives the four entries joined in input order, once each time the list reaches four.
         */
        public abstract void onComplete(String s);
    }
}
