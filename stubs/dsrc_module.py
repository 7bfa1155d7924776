#!/usr/bin/env python3
"""Stand-in for the terminal's DSRC (5.8 GHz) module, with one OBU and its card in range, and for
the module's power pins.

    python3 stubs/dsrc_module.py [--data FILE] -- COMMAND ARGS...

runs COMMAND with the module in place and exits with COMMAND's code. It re-runs itself under
`unshare -m` (root), mounts a tmpfs on /sys/class with the power pins gpio/gpio1008 and
gpio/gpio1015, links a raw pty at /dev/ttyMT0 and serves the module on it while COMMAND runs. The
module answers only while gpio1008 is high. The OBU and card come from FILE (default: obu.txt
beside this file).

Frames both ways: FF FF, the body, the XOR of the body, FF; inside, FE goes as FE 00 and FF as
FE 01. A reply's body is the request's command (2 bytes), status 00, the header bytes that the
command has (08 51: the OBU's MAC, 4 bytes; 08 53: the number of replies), then the data.
"""
import os
import pty
import select
import subprocess
import sys
import termios
import threading
import tty

HERE = os.path.dirname(os.path.abspath(__file__))
TTY = '/dev/ttyMT0'
GPIO = '/sys/class/gpio'


def load_obu(path):
    """The data file: 'key: value' lines; text in GB2312, dates yyyymmdd, the rest hex."""
    v = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                key, _, value = line.partition(':')
                v[key.strip()] = value.strip()
    h = bytes.fromhex

    def text(key, size):
        raw = v[key].encode('gb2312')
        assert len(raw) <= size, key + ' is too long'
        return raw.ljust(size, b'\0')

    system = (text('obu.provider', 4) + h(v['obu.provider_id']) + h(v['obu.type']) + h(v['obu.version'])
              + h(v['obu.serial']) + h(v['obu.signed']) + h(v['obu.expires']) + h(v['obu.tear_flag']))
    card = (text('card.provider', 4) + h(v['card.provider_id']) + h(v['card.type']) + h(v['card.version'])
            + h(v['card.id']) + h(v['card.signed']) + h(v['card.expires']) + text('card.plate', 12)
            + h(v['card.user_type']) + h(v['card.plate_color']) + h(v['card.vehicle_class']))
    assert len(system) == 27 and len(card) == 43, 'OBU system information is 27 bytes, the card file 43'
    return {'mac': h(v['mac']), 'battery': h(v['battery']), 'system': system, 'card': card,
            'esam_id': h(v['esam_id']), 'balance': h(v['balance']), 'vehicle': h(v['vehicle'])}


def xor(data):
    check = 0
    for b in data:
        check ^= b
    return check


def escape(data):
    out = bytearray()
    for b in data:
        out += bytes([0xFE, b - 0xFE]) if b >= 0xFE else bytes([b])
    return bytes(out)


def unescape(data):
    out, i = bytearray(), 0
    while i < len(data):
        if data[i] == 0xFE and i + 1 < len(data):
            out.append(0xFE + data[i + 1])
            i += 2
        else:
            out.append(data[i])
            i += 1
    return bytes(out)


def frame(body):
    return b'\xff\xff' + escape(body + bytes([xor(body)])) + b'\xff'


def with_len(data):
    return bytes([len(data)]) + data


def apdu_reply(obu, channel, apdu):
    """Channel 1 is the card, channel 2 the OBU's ESAM."""
    if channel == 2 and apdu[:4] == bytes.fromhex('80F60003'):
        return obu['esam_id'] + b'\x90\x00'
    if channel == 1 and apdu[:4] == bytes.fromhex('805C0002'):
        return obu['balance'] + b'\x90\x00'
    return b'\x6d\x00'


def answer(obu, body):
    """The reply body to a request body, or None for a command the module doesn't know."""
    cmd = body[:2]
    if cmd == b'\x08\x51':
        data = obu['battery'] + with_len(obu['system'])
        if body[2] == 0x03:
            data += with_len(obu['card'])
        return cmd + b'\x00' + obu['mac'] + data
    if cmd == b'\x08\x53':
        channel, count, pos, replies = body[2], body[3], 4, b''
        for _ in range(count):
            apdu = body[pos + 1:pos + 1 + body[pos]]
            pos += 1 + body[pos]
            replies += with_len(apdu_reply(obu, channel, apdu))
        return cmd + b'\x00' + bytes([count]) + replies
    if cmd == b'\x08\x52':
        return cmd + b'\x00' + obu['vehicle']
    if cmd in (b'\x08\x35', b'\x08\x54', b'\x08\x55', b'\x08\x3b'):
        return cmd + b'\x00' + b'\x00'
    return None


def powered():
    try:
        with open(GPIO + '/gpio1008/value') as f:
            return f.read().strip() == '1'
    except OSError:
        return False


def serve(master, obu, stop):
    pending = b''
    while not stop.is_set():
        if not select.select([master], [], [], 0.1)[0]:
            continue
        pending += os.read(master, 4096)
        while True:
            start = pending.find(b'\xff\xff')
            if start < 0:
                pending = pending[-1:]
                break
            end = pending.find(b'\xff', start + 2)
            if end < 0:
                pending = pending[start:]
                break
            raw, pending = unescape(pending[start + 2:end]), pending[end + 1:]
            if len(raw) < 3 or xor(raw[:-1]) != raw[-1] or not powered():
                continue
            reply = answer(obu, raw[:-1])
            if reply is not None:
                os.write(master, frame(reply))


def run(data_file, command):
    obu = load_obu(data_file)
    subprocess.run(['mount', '-t', 'tmpfs', 'tmpfs', '/sys/class'], check=True)
    for pin in ('gpio1008', 'gpio1015'):
        os.makedirs(os.path.join(GPIO, pin))
        for name, value in (('direction', 'in'), ('value', '0')):
            with open(os.path.join(GPIO, pin, name), 'w') as f:
                f.write(value)
    master, slave = pty.openpty()
    tty.setraw(slave)
    attrs = termios.tcgetattr(slave)
    attrs[6][termios.VMIN], attrs[6][termios.VTIME] = 0, 1
    termios.tcsetattr(slave, termios.TCSANOW, attrs)
    if os.path.islink(TTY):
        os.remove(TTY)
    os.symlink(os.ttyname(slave), TTY)
    stop = threading.Event()
    server = threading.Thread(target=serve, args=(master, obu, stop), daemon=True)
    server.start()
    try:
        return subprocess.call(command)
    finally:
        stop.set()
        server.join()
        os.remove(TTY)


def main(argv):
    if '--' not in argv or argv.index('--') == len(argv) - 1:
        sys.exit('usage: dsrc_module.py [--data FILE] -- COMMAND ARGS...')
    sep = argv.index('--')
    opts, command = argv[:sep], argv[sep + 1:]
    data_file = opts[opts.index('--data') + 1] if '--data' in opts else os.path.join(HERE, 'obu.txt')
    if os.environ.get('DSRC_MODULE_NS') != '1':
        env = dict(os.environ, DSRC_MODULE_NS='1')
        sys.exit(subprocess.call(['unshare', '-m', sys.executable, os.path.abspath(__file__)] + argv, env=env))
    sys.exit(run(os.path.abspath(data_file), command))


if __name__ == '__main__':
    main(sys.argv[1:])
