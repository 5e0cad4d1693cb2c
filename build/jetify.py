#!/usr/bin/env python3
"""What Android's Jetifier does to a library built on the support library: its class files' references to the
support library move to AndroidX (constant pool strings rewritten). usage: jetify.py CLASS_FILE..."""
import struct, sys

MAP = [(b"android.support.v4.app.Fragment", b"androidx.fragment.app.Fragment"),
       (b"android/support/v4/app/ActivityOptionsCompat", b"androidx/core/app/ActivityOptionsCompat"),
       (b"android/support/v4/app/ActivityCompat", b"androidx/core/app/ActivityCompat"),
       (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
       (b"android/support/annotation/", b"androidx/annotation/")]
# sizes of the constant pool entries other than Utf8 (tag 1) and the two-slot Long/Double (tags 5, 6)
SIZES = {3: 4, 4: 4, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, k, changed = 10, 1, False
    while k < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            new = text
            for old, repl in MAP:
                new = new.replace(old, repl)
            changed |= new != text
            out += bytes([1]) + struct.pack('>H', len(new)) + new
            i += 3 + length
            k += 1
        elif tag in (5, 6):
            out += data[i:i + 9]
            i += 9
            k += 2
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
            k += 1
    return bytes(out + data[i:]), changed


for path in sys.argv[1:]:
    data, changed = jetify(open(path, 'rb').read())
    if changed:
        open(path, 'wb').write(data)
